/*
 * Builds the audit description for follow-up list actions from the shared filter fields.
 * buildWithFilter loads the unit, and the team when one is set, through the DAO. It then renders
 * each filter and appends one line per filter through the private linha extension. todasOu and
 * formatMicroareas turn empty selections into TODAS. The caller supplies how a team is written.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.common

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.common.AcompanhamentoCidadaosVinculadosFormatter
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_EQUIPE
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_FAIXA_ETARIA
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_IDENTIDADE_GENERO
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_MICROAREA
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_SEXO
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_UNIDADE_SAUDE
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.TODAS
import br.ufsc.bridge.pec.backend.module.acompanhamento.common.model.AuditorCommonFilter
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.springframework.stereotype.Component

/**
 * The audit text of a follow-up list: the action and what was looked at, then one line a filter (an unset list reads
 * "Todas").
 */
@Component
class AuditorUtils(private val dao: DAO) {

    /**
     * Returns the builder rather than a String, leaving it open for further appends.
     */
    fun buildWithFilter(
        filter: AuditorCommonFilter,
        equipeToString: (Equipe) -> String,
        tipoAcao: AuditoriaTipoAcao,
        descricao: String,
    ): StringBuilder {
        // The unit id is mandatory in the filter, so this lookup is unconditional.
        val unidade = dao.safeFind(UnidadeSaude::class.java, filter.unidadeResponsavelId)
        // With no team id the text is TODAS and no team lookup is made.
        val equipe = filter.equipeResponsavelId?.let { equipeToString(dao.safeFind(Equipe::class.java, it)) } ?: TODAS
        // Reads "<type name> <min> a <max>", with a missing bound printed as empty. For example,
        // minimum 18 with no maximum gives "<type> 18 a ". Without a range only the type name is
        // written.
        val faixaEtaria = filter.faixaEtaria?.let { faixa ->
            listOfNotNull(faixa.tipoFaixaEtaria.name, faixa.faixaEtariaRange?.let { "${it.idadeMinima ?: ""} a ${it.idadeMaxima ?: ""}" })
                .joinToString(" ")
        } ?: TODAS
        // The first line is the action description plus the subject, and each linha call adds one
        // filter line.
        return StringBuilder("${tipoAcao.description} $descricao")
            .linha(ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_UNIDADE_SAUDE, unidade.nome)
            .linha(ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_EQUIPE, equipe)
            .linha(ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_MICROAREA, AcompanhamentoCidadaosVinculadosFormatter.formatMicroareas(filter.microareas))
            .linha(ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_SEXO, todasOu(filter.sexo?.map { it.descricao }))
            .linha(ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_IDENTIDADE_GENERO, todasOu(filter.identidadeGenero?.map { it.descricao }))
            .linha(ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_FAIXA_ETARIA, faixaEtaria)
    }

    /**
     * Null and empty lists both read TODAS. Otherwise the descriptions are joined with ", ".
     */
    private fun todasOu(valores: List<String>?) = if (valores.isNullOrEmpty()) TODAS else valores.joinToString(", ")

    /**
     * Each line starts with the platform line separator, and a null value is written as TODAS.
     */
    private fun StringBuilder.linha(nome: String, valor: String?): StringBuilder =
        append(System.lineSeparator()).append("$nome: ${valor ?: TODAS}")
}

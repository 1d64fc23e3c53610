/*
 * Holds one row of an active vaccination search report: citizen identity, contacts, addresses,
 * team, target group and the vaccine and dose data. Its get functions turn raw fields into display
 * strings by handing them to shared formatters and DateUtils. They only read constructor values,
 * so they can be called in any order and repeatedly.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.model

import br.ufsc.bridge.pec.backend.common.util.ConverterStringUtils
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.common.AcompanhamentoCidadaosVinculadosFormatter
import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.common.BuscaAtivaVacinacaoFormatter
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinaImunoDto
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.TipoVisualizacaoBuscaAtivaVacinacaoEnum
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco.EnderecoCidadao
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco.EnderecoDomicilio
import br.ufsc.bridge.pec.model.enums.GrupoAlvoBuscaAtivaVacinacaoEnum
import br.ufsc.bridge.pec.model.enums.IdentidadeGeneroDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo
import java.time.LocalDate

/**
 * Optional fields default to null, and the list of vaccine and dose entries defaults to empty, so
 * callers can leave out what their query lacks.
 */
data class BuscaAtivaVacinacaoReportDto(

    val id: Long,
    val cidadaoId: Long? = null,
    val nomeCidadao: String,
    val nomeSocialCidadao: String? = null,
    val dataNascimentoCidadao: LocalDate,
    val grupoAlvoVacinacao: GrupoAlvoBuscaAtivaVacinacaoEnum,
    val status: String,
    val cnsCidadao: String? = null,
    val cpfCidadao: String? = null,
    val telefoneResidencial: String? = null,
    val telefoneCelular: String? = null,
    val telefoneContato: String? = null,
    val possuiFCDT: Boolean,
    val enderecoCidadao: EnderecoCidadao? = null,
    val enderecoDomicilio: EnderecoDomicilio? = null,

    val imunobiologicoId: Long? = null,
    val doseId: Long? = null,
    val nomeImuno: String? = null,
    val siglaDose: String? = null,

    val sexoCidadao: Sexo,
    val identidadeGeneroCidadao: IdentidadeGeneroDbEnum? = null,

    val ineEquipe: String? = null,
    val nomeEquipe: String? = null,
    val microarea: String? = null,

    val tipoBuscaAtivaVacinacao: TipoVisualizacaoBuscaAtivaVacinacaoEnum,
    val dataAplicacaoVacina: LocalDate? = null,

    val grupoAtendimentoId: Long? = null,
    val nomeGrupoAtendimento: String? = null,

    val imunoDoseDtoList: List<BuscaAtivaVacinaImunoDto> = emptyList(),

    val isGestante: Boolean? = null

) {

    /**
     * possuiFCDT and both addresses go to the shared chooser, which decides which address to
     * format. Its result is then title-cased.
     */
    fun getEndereco(): String = ConverterStringUtils.titleCase(
        AcompanhamentoCidadaosVinculadosFormatter.chooseEnderecoAndFormatIt(
            possuiFCDT,
            enderecoDomicilio,
            enderecoCidadao
        )
    )

    /**
     * The LocalDate is first converted with DateUtils.asDate, because getIdadePorExtenso takes the
     * converted value rather than a LocalDate.
     */
    fun getIdade(): String = DateUtils.getIdadePorExtenso(DateUtils.asDate(dataNascimentoCidadao))

    fun getGrupoAlvo(): String = grupoAlvoVacinacao.descricao

    fun getSexo(): String = sexoCidadao.descricao

    /**
     * Unlike the other getters, this returns null when no gender identity is set.
     */
    fun getIdentidadeGenero(): String? = identidadeGeneroCidadao?.descricao

    /**
     * CPF and CNS are passed together, so the formatter decides how to show either, both or
     * neither.
     */
    fun getCpfCns(): String = AcompanhamentoCidadaosVinculadosFormatter.formatCpfCns(cpfCidadao, cnsCidadao)

    fun getTelefone(): String = BuscaAtivaVacinacaoFormatter.formatTelefone(
        telefoneResidencial, telefoneCelular, telefoneContato
    )

    fun getDataNascimento(): String = DateUtils.parseDate(dataNascimentoCidadao)

    /**
     * Builds the column from imunoDoseDtoList and the view type, not from the single nomeImuno and
     * siglaDose fields.
     */
    fun getImunoDose(): String = BuscaAtivaVacinacaoFormatter.formatImunoDoseColumn(
        imunoDoseDtoList, tipoBuscaAtivaVacinacao
    )

    /**
     * Team name and INE are combined by the shared formatter.
     */
    fun getNomeIneEquipe(): String = AcompanhamentoCidadaosVinculadosFormatter.formatNomeIneEquipe(
        nomeEquipe, ineEquipe
    )

}

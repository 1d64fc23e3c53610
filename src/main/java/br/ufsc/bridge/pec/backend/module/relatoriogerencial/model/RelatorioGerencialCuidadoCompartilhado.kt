/*
 * Holds one row of a management report as ready-to-display strings, one property per report
 * column. The secondary constructor builds the row from a DTO, a period unit, a visibility filter
 * and the logged-in professional's CNS. It hands each raw value to
 * RelatorioGerencialCommonFormatter or RelatorioGerencialCuidadoCompartilhadoFormatter, so all
 * formatting and access checks happen once, when the row is created. Code that reads the row then
 * only sees finished text. The primary constructor stores whatever it is given: only the DTO
 * constructor substitutes "Não informado" for missing values. Because of that, rows built directly
 * can hold values that the DTO path would have replaced.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.model

import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common.RelatorioGerencialPeriodUnitEnum
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common.RelatorioGerencialResourceVisibilityFilter
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.formatter.RelatorioGerencialCommonFormatter
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.formatter.RelatorioGerencialCuidadoCompartilhadoFormatter
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * With NON_EMPTY, Jackson leaves out any property whose value is null or an empty string. For
 * example, mes and semana default to null and are filled by period-unit-dependent formatting, so a
 * serialized row may have neither key. The nullable columns that depend on visibility, such as
 * municipio or cbo, disappear from the JSON the same way whenever their formatter yields null or
 * empty text, rather than appearing as explicit nulls. As a data class, equality, hashCode and
 * copy cover all 21 constructor properties. hora is the only var, so it alone can change after
 * construction, and changing it also changes the row's equality and hash. Serializable lets rows
 * pass through Java serialization as well as JSON.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
data class RelatorioGerencialCuidadoCompartilhado(
    val conduta: String,
    val prioridade: String,
    val turno: String,
    val mes: String? = null,
    val semana: String? = null,
    val dia: String,
    val diaDaSemana: String?,
    var hora: String,
    val sexo: String,
    val faixaEtaria: String,
    val tempoEspera: String,
    val tempoResposta: String,
    val producoes: String?,
    val realizadoPor: String,
    val primeiraResposta: String,
    val municipio: String?,
    val unidadeSaude: String?,
    val equipe: String?,
    val nomeProfissional: String?,
    val cbo: String?,
    val categoriaProfissional: String?
): Serializable {
    /**
     * Builds one report row from a DTO. Missing conduta, prioridade, turno, diaDaSemana, sexo and
     * faixaEtaria become "Não informado", so those columns are never null here. The period unit
     * decides how mes and semana are formatted. dto.isExecutante feeds tempoResposta,
     * realizadoPor and primeiraResposta, so all three follow the same executante flag. Municipio,
     * unidade, equipe, professional name, CBO and category each depend on their own
     * visibility-filter flag. Producoes compares the logged-in professional's CNS with the
     * evolution's, taking the gestor estadual and equipe access into account.
     */
    constructor(
        dto: RelatorioGerencialCuidadoCompartilhadoDto,
        periodUnit: RelatorioGerencialPeriodUnitEnum,
        visibilityFilter: RelatorioGerencialResourceVisibilityFilter,
        cnsProfissionalLogado: String?
    ) : this(
        conduta = dto.conduta?.descricao ?: "Não informado",
        prioridade = dto.prioridade ?: "Não informado",
        turno = dto.turno ?: "Não informado",
        diaDaSemana = dto.dimensaoTempoDto?.diaDaSemana ?: "Não informado",
        hora = RelatorioGerencialCommonFormatter.hours(dto.dataEvolucao, dto.tipoOrigem),
        sexo = dto.sexo ?: "Não informado",
        faixaEtaria = dto.faixaEtaria ?: "Não informado",
        mes = RelatorioGerencialCommonFormatter.month(periodUnit, dto.dimensaoTempoDto?.mes),
        dia = RelatorioGerencialCommonFormatter.day(
            day = dto.dimensaoTempoDto?.dia,
            month = dto.dimensaoTempoDto?.mes,
            year = dto.dimensaoTempoDto?.ano
        ),
        semana = RelatorioGerencialCommonFormatter.week(
            periodUnit, dto.dimensaoTempoDto?.dia, dto.dimensaoTempoDto?.mes,
            dto.dimensaoTempoDto?.ano, dto.dimensaoTempoDto?.diaDaSemana
        ),
        tempoEspera = RelatorioGerencialCuidadoCompartilhadoFormatter.tempoEspera(
            dataEvolucao = dto.dataEvolucao,
            dataResposta = dto.dataResposta,
            isEmulti = dto.isEmulti
        ),
        tempoResposta = RelatorioGerencialCuidadoCompartilhadoFormatter.tempoResposta(
            dataEvolucaoAnterior = dto.dataEvolucaoAnterior,
            dataEvolucao = dto.dataEvolucao,
            isResposta = dto.isExecutante,
            isEmulti = dto.isEmulti
        ),
        producoes = RelatorioGerencialCommonFormatter.producoes(
            cpfProfissionalLogado = cnsProfissionalLogado,
            cpfProfissionalEvolucao = dto.cnsProfissionalEvolucao,
            isGestorEstadual = visibilityFilter.isGestorEstadual,
            hasAccessToEquipe = visibilityFilter.hasAccessToEquipe
        ),
        realizadoPor = RelatorioGerencialCuidadoCompartilhadoFormatter.realizadoPor(
            dto.isExecutante
        ),
        primeiraResposta = RelatorioGerencialCuidadoCompartilhadoFormatter.primeiraResposta(
            dto.isPrimeiraResposta, dto.isExecutante
        ),
        municipio = RelatorioGerencialCommonFormatter.municipio(
            hasAccessToMunicipio = visibilityFilter.hasAccessToMunicipio,
            municipioEvolucao = dto.nomeMunicipioEvolucao
        ),
        unidadeSaude = RelatorioGerencialCommonFormatter.unidadeSaude(
            hasAccessToUnidadeSaude = visibilityFilter.hasAccessToUnidadeSaude,
            unidadeSaudeEvolucao = dto.nomeUnidadeSaudeEvolucao
        ),
        equipe = RelatorioGerencialCommonFormatter.equipe(
            hasAccessToEquipe = visibilityFilter.hasAccessToEquipe,
            nomeEquipeEvolucao = dto.nomeEquipeEvolucao
        ),
        nomeProfissional = RelatorioGerencialCommonFormatter.profissional(
            hasAccessToProfissional = visibilityFilter.hasAccessToNomeProfissional,
            nomeProfissionalEvolucao = dto.nomeProfissionalEvolucao
        ),
        cbo = RelatorioGerencialCommonFormatter.cbo(
            hasAccessToCBO = visibilityFilter.hasAccessToCBO,
            nomeCbo = dto.nomeCboEvolucao,
            codCbo = dto.codigoCboEvolucao
        ),
        categoriaProfissional = RelatorioGerencialCommonFormatter.professionalCategory(
            hasAccessToCategoriaProfissional = visibilityFilter.hasAccessToCategoriaProfissional,
            cbo = dto.codigoCboEvolucao
        )
    )
}

/*
 * Mutable bean that the history queries fill property by property, through bound projections or
 * direct assignment, so every property is a var with a default; only dataAtendimento is lateinit
 * and throws if read before it is set. Two derived getters sit on top: id prefixes the first
 * present source id with a letter (R recent attendance, P processed ficha, C shared-care
 * evolution, A collective activity) and falls back to codigoUnicoRegistro, then to an empty
 * string, while selector exposes dataAtendimento. For example, idAtendRecente 7 gives "R7" even
 * when a uuid is set.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.model

import br.ufsc.bridge.pec.model.enums.CondicaoMaternalDbEnum
import java.time.Instant

/**
 * One entry of a citizen's clinical history, from any of its sources: a recent attendance of the PEC
 * (idAtendRecente), a processed ficha of the data warehouse (idAtendProcessado), a shared-care evolution or a
 * collective activity. The queries fill the properties they have; the rest stay null (or false).
 */
class HistoricoDto {
    /**
     * The recent-attendance query fills this and also binds isAtendRecente true; it is the first
     * id consulted by id.
     */
    var idAtendRecente: Long? = null
    var idAtendProcessado: Long? = null
    /**
     * Not consulted by id; only the evolution id below gives the C prefix.
     */
    var idCuidadoCompartilhado: Long? = null
    var idCuidadoCompartilhadoEvolucao: Long? = null
    var idAtividadeColetiva: Long? = null
    var idMarcadorConsumoAlimentar: Long? = null
    /**
     * Holds the attendance uuid for recent rows and the ficha uuid for processed ones; the recent
     * query also matches it against retificações.
     */
    var codigoUnicoRegistro: String? = null

    /** When the attendance took place; the history is sorted by it. */
    lateinit var dataAtendimento: Instant
    var dataExclusao: Instant? = null
    var turno: Long? = null
    var tipoAtendProfId: Long? = null
    /**
     * Both queries shown fill it with the same id as tipoAtendProfId.
     */
    var tipoApresentacaoId: Long? = null
    var coSubtipoAtendimento: Long? = null
    /**
     * Recent rows get OrigemDadosEnum.PEC.id; processed rows get the origin decoded from the fact
     * row's origin dimension.
     */
    var origemAtendimentoId: Long? = null
    var classificacaoRiscoId: Long? = null
    var tipoConsultaId: Long? = null

    /**
     * The processed-ficha service sets it to the CPF used for the match, or to the CNS when the
     * CPF is null.
     */
    var cpfCnsCidadao: String? = null
    var cnsProfissional: String? = null
    var cpfEstagiario: String? = null
    var cboProfissional: String? = null
    var cboEstagio: String? = null
    var cboSolicitante: String? = null
    var cnesUnidadeSaude: String? = null
    var ineEquipe: String? = null
    var nomeFinalizadorObservacao: String? = null

    var isAtendRecente: Boolean = false
    var isInativo: Boolean = false
    /**
     * Nullable: it stays null when the recent query had no uuid to check, and processed rows never
     * set it.
     */
    var isRetificado: Boolean? = null

    var condicaoMaternal: CondicaoMaternalDbEnum? = null
    var isViajante: Boolean? = null
    var isComunicanteHanseniase: Boolean? = null

    var hasAtestado: Boolean = false
    var hasOrientacao: Boolean = false
    var hasAlergia: Boolean = false
    var hasEncaminhamento: Boolean = false
    var hasProcedimentoClinico: Boolean = false
    var hasMchat: Boolean = false
    /**
     * From here on the flags are nullable, so null means the filling query did not set them.
     */
    var hasPrescricaoMedicamento: Boolean? = null
    var hasIvcf: Boolean? = null
    var hasSolicitacaoExame: Boolean? = null
    var hasResultadoExame: Boolean? = null
    var hasEncaminhamentoEspecializado: Boolean? = null
    var hasObservacao: Boolean? = null
    var hasMarcadorConsumoAlimentar: Boolean? = null
    var hasGuiasEncaminhamentos: Boolean? = null
    var hasAnexoArquivo: Boolean? = null

    /** The texts of the clinical data of a processed ficha, joined by DadosClinicosHistoricoService. */
    var ciapNomeCodigoFAI: String? = null
    var cidNomeCodigoFAI: String? = null
    var ciapNomeCodigoFAO: String? = null
    var cidNomeCodigoFAO: String? = null
    var ciapNomeCodigoFAD: String? = null
    var cidNomeCodigoFAD: String? = null
    var cid10PrincipalFaeNomeCodigo: String? = null
    var cid10SecundarioUmFaeNomeCodigo: String? = null
    var cid10SecundarioDoisFaeNomeCodigo: String? = null
    var procedimentoNomeCodigo: String? = null
    var vacinaNomeSigla: String? = null

    /** The conditions assessed in a home-care attendance (Fad) and in an eligibility assessment (Fae). */
    var acamadoFad: Boolean? = null
    var acompanhamentoNutricionalFad: Boolean? = null
    var acompanhamentoPosOperatorioFad: Boolean? = null
    var acompanhamentoPreOperatorioFad: Boolean? = null
    var adaptacaoUsoOrteseProteseFad: Boolean? = null
    var aspiradorViaAereaFad: Boolean? = null
    var cistostomiaFad: Boolean? = null
    var colostomiaFad: Boolean? = null
    var cuidadoPaliativoNaoOncologicoFad: Boolean? = null
    var cuidadoPaliativoOncologicoFad: Boolean? = null
    var dialisePeritonialFad: Boolean? = null
    var domiciliadoFad: Boolean? = null
    var gastrotosmiaFad: Boolean? = null
    var medicacaoParenteralFad: Boolean? = null
    var oxigenoterapiaDomiciliarFad: Boolean? = null
    var paracenteseFad: Boolean? = null
    var reabilitacaoDomiciliarFad: Boolean? = null
    var sondaNasoenteralFad: Boolean? = null
    var sondaNasogastricaFad: Boolean? = null
    var sondaVesicalDemoraFad: Boolean? = null
    var suporteVentilatorioBipapFad: Boolean? = null
    var suporteVentilatorioCpapFad: Boolean? = null
    var traqueostomiaFad: Boolean? = null
    var ulcerasFeridasFad: Boolean? = null
    var acamadoFae: Boolean? = null
    var acompanhamentoNutricionalFae: Boolean? = null
    var acompanhamentoPosOperatorioFae: Boolean? = null
    var acompanhamentoPreOperatorioFae: Boolean? = null
    var adaptacaoUsoOrteseProteseFae: Boolean? = null
    var aspiradorViaAereaFae: Boolean? = null
    var cistostomiaFae: Boolean? = null
    var colostomiaFae: Boolean? = null
    var cuidadoPaliativoNaoOncologicoFae: Boolean? = null
    var cuidadoPaliativoOncologicoFae: Boolean? = null
    var dialisePeritonialFae: Boolean? = null
    var domiciliadoFae: Boolean? = null
    var gastrotosmiaFae: Boolean? = null
    var medicacaoParenteralFae: Boolean? = null
    var oxigenoterapiaDomiciliarFae: Boolean? = null
    var paracenteseFae: Boolean? = null
    var reabilitacaoDomiciliarFae: Boolean? = null
    var sondaNasoenteralFae: Boolean? = null
    var sondaNasogastricaFae: Boolean? = null
    var sondaVesicalDemoraFae: Boolean? = null
    var suporteVentilatorioBipapFae: Boolean? = null
    var suporteVentilatorioCpapFae: Boolean? = null
    var traqueostomiaFae: Boolean? = null
    var ulcerasFeridasFae: Boolean? = null

    /** The entry's id in its own source. */
    val id: String
        get() = listOfNotNull(
            idAtendRecente?.let { "R$it" },
            idAtendProcessado?.let { "P$it" },
            idCuidadoCompartilhadoEvolucao?.let { "C$it" },
            idAtividadeColetiva?.let { "A$it" },
            codigoUnicoRegistro,
        ).firstOrNull() ?: ""

    /** What the history is sorted by: the attendance's instant. */
    val selector: Instant
        get() = dataAtendimento
}

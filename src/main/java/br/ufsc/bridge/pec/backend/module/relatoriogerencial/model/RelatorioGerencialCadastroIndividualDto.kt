/*
 * Holds one individual-registration row for a management report as flat dimension ids and yes/no
 * flags. Eight of the ids override members of RelatorioGerencialCommonDimensoes, so code written
 * against that interface can group this row with other report rows. The remaining ids and flags
 * belong to this report alone. The time dimension is stored only as a raw id and turned into a
 * DimensaoTempoDto on demand.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.model

import br.ufsc.bridge.pec.backend.annotation.NoArg
import br.ufsc.bridge.pec.backend.common.model.DimensaoTempoDto
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import java.io.Serializable

/**
 * The first eight ids and the other non-null Long fields are required. The nullable Long ids and
 * every Boolean flag may be null, so each flag has three states: true, false, or null. Null stays
 * distinct from false, so it must not be replaced with false when copying or mapping. Every field
 * is a Long, a Boolean, or a nullable form of these, which lets the class implement Serializable
 * without custom handling.
 */
@NoArg
data class RelatorioGerencialCadastroIndividualDto(
    override val ufId: Long,
    override val municipioId: Long,
    override val unidadeSaudeId: Long,
    override val equipeId: Long,
    override val profissionalId: Long,
    override val cboId: Long,
    override val sexoId: Long,
    override val faixaEtariaId: Long,
    val racaCorId: Long,
    val etniaId: Long,
    val nacionalidadeId: Long,
    val escolaridadeId: Long,
    val orientacaoSexualId: Long?,
    val identidadeGeneroId: Long?,
    val situacaoTrabalhoId: Long?,
    val parentescoId: Long?,
    val condicaoPesoId: Long?,
    val frequenciaAlimentacaoId: Long?,
    val tempoMoradorRuaId: Long?,
    val idDimensaoTempo: Long,
    val stDeficiencia: Boolean?,
    val stDefiAuditiva: Boolean?,
    val stDefiFisica: Boolean?,
    val stDefiVisual: Boolean?,
    val stDefiIntelectualCognitiva: Boolean?,
    val stDefiTea: Boolean?,
    val stDefiOutra: Boolean?,
    val stDiabete: Boolean?,
    val stHipertensaoArterial: Boolean?,
    val stAvc: Boolean?,
    val stInfarto: Boolean?,
    val stCancer: Boolean?,
    val stHanseniase: Boolean?,
    val stTuberculose: Boolean?,
    val stDoencaCardiaca: Boolean?,
    val stDoencaCardInsuficiencia: Boolean?,
    val stDoencaCardNSabe: Boolean?,
    val stDoencaCardOutro: Boolean?,
    val stDoencaRespiratoria: Boolean?,
    val stDoencaRespiraAsma: Boolean?,
    val stDoencaRespiraDpocEnfisem: Boolean?,
    val stDoencaRespiraNSabe: Boolean?,
    val stDoencaRespiraOutra: Boolean?,
    val stProblemaRins: Boolean?,
    val stProblemaRinsInsuficiencia: Boolean?,
    val stProblemaRinsNaoSabe: Boolean?,
    val stProblemaRinsOutro: Boolean?,
    val stAlcool: Boolean?,
    val stFumante: Boolean?,
    val stOutraDroga: Boolean?,
    val stGestante: Boolean?,
    val stMoradorRua: Boolean?,
    val stComunidadeTradicional: Boolean?,
    val stParticipaGrupoComunitario: Boolean?,
    val stPlanoSaudePrivado: Boolean?,
    val stRecebeBeneficio: Boolean?,
    val stOrigAlimenRestaurantePop: Boolean?,
    val stOrigAlimenDoacaoPopular: Boolean?,
    val stOrigAlimenDoacaoReli: Boolean?,
    val stOrigAlimenDoacaoRest: Boolean?,
    val stOrigAlimenOutros: Boolean?,
    val stHigPessBanho: Boolean?,
    val stHigPessHigieneBucal: Boolean?,
    val stHigPessSanitario: Boolean?,
    val stHigPessOutros: Boolean?,
    val stResponsCriancaAdultoResp: Boolean?,
    val stResponsCriancaOutraCrian: Boolean?,
    val stResponsCriancaAdolescente: Boolean?,
    val stResponsCriancaSozinha: Boolean?,
    val stResponsCriancaCreche: Boolean?,
    val stResponsCriancaOutro: Boolean?,
    val stTemAcessoHigienePessoal: Boolean?,
    val stReferenciaFamiliar: Boolean?,
    val stAcompanhadoInstituicao: Boolean?,
    val stVisitaFamiliarFrequente: Boolean?,
    val stFrequentaCreche: Boolean?,
    val ocupacaoCidadaoId: Long?,
    val stFrequentaCuidador: Boolean?,
    val stAlimentosAcabSemDinheiro: Boolean?,
    val stComeuQueTinhaDinheiroAcabou: Boolean?,
    val stAcamado: Boolean?,
    val stDomiciliado: Boolean?,
    val stPic: Boolean?,
    val stDiagnosticoProblemaSaudeMental: Boolean?,
    val stInternacao12: Boolean?,
    val stPlantasMedicinais: Boolean?,
    val tipoAtendimentoSocioeducativoId: Long?,
    val tempoAtendimentoSocioeducativoId: Long?,
    val stAtendimentoSocioeducativo: Boolean?

) : Serializable, RelatorioGerencialCommonDimensoes {

    // Builds a new DimensaoTempoDto on every call and caches nothing, so idDimensaoTempo remains
    // the only stored form of the time dimension.
    fun getDimensaoTempoDto(): DimensaoTempoDto {
        // The result depends entirely on how DateUtils.parseIdDimTempo decodes the id, so that
        // decoding and the stored ids must stay in step.
        return DateUtils.parseIdDimTempo(this.idDimensaoTempo)
    }

}

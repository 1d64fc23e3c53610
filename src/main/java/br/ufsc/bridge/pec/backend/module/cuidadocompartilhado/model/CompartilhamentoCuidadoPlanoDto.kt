/*
 * Carries one row of a prontuário's plan, which is either a shared care or a referral guide.
 * GuiaEncaminhamentoPlanoQuery fills the referral rows and leaves the optional shared-care fields,
 * such as unidadeSaude, ciap and especialidade, at their null defaults.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.model

import br.gov.bradebex.esus.enums.ClassificacaoPrioridadeCuidadoDbEnum
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.EspecialidadeSisreg
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.cid10.Cid10
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import java.time.Instant

/**
 * A shared care or a referral (guia de encaminhamento, [isEncaminhamento]) of the plan of a prontuário.
 */
data class CompartilhamentoCuidadoPlanoDto(
    val id: Long,
    val cidadaoAceitaAtendTic: Boolean? = null,
    val lotacaoSolicitante: Lotacao,
    val discussao: String? = null,
    val dataInicio: Instant,
    val cbo: Cbo,
    val classificacaoPrioridadeAtual: ClassificacaoPrioridadeCuidadoDbEnum,
    val ciap: Ciap? = null,
    val cid10: Cid10? = null,
    val unidadeSaude: UnidadeSaude? = null,
    val lotacaoExecutanteAtual: Lotacao? = null,
    val isEncaminhamento: Boolean,
    val atendimentoProfissional: AtendimentoProfissional,
    val especialidade: EspecialidadeSisreg? = null,
) {
    /**
     * Read from the CBO each time instead of being stored, so it always matches cbo.
     */
    val cboNome: String?
        get() = cbo.nome
}

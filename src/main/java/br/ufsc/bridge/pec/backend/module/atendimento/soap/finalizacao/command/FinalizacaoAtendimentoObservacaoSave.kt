/*
 * Marks an unfinished observation attendance as finalized by the given professional attendance. It
 * does so only when the caller is responsible for the observation, or holds a CBO allowed to
 * finalize at their health unit's establishment type. The save DTO supplies both the observation
 * and the responsibility flag.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.acesso.model.AcessoSessaoDto
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.FinalizacaoAtendimentoObservacaoSaveDto
import br.ufsc.bridge.pec.backend.module.cbo.service.CboService
import br.ufsc.bridge.pec.backend.module.unidadesaude.command.TipoEstabelecimentoByUnidadeSaudeIdQuery
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.unidadesaude.TipoEstabelecimentoEnum
import org.springframework.stereotype.Repository

@Repository
class FinalizacaoAtendimentoObservacaoSave(
    private val dao: DAO,
    private val cboService: CboService,
    private val tipoEstabelecimentoByUnidadeSaudeIdQuery: TipoEstabelecimentoByUnidadeSaudeIdQuery,
) {
    /**
     * Because || short-circuits, the establishment-type lookup in isCboFinalizarObservacao runs
     * only when saveDto.isResponsavel is false.
     */
    fun execute(atendimentoProfissionalId: Long, acesso: AcessoSessaoDto, saveDto: FinalizacaoAtendimentoObservacaoSaveDto) {
        saveDto.atendimentoObservacao.notNull {
            (saveDto.isResponsavel || isCboFinalizarObservacao(acesso)).isTrue {
                // The flag and the finalizer are set together before persisting, so a finalized
                // observation also records which professional attendance closed it.
                it.isFinalizado = true
                it.atendimentoProfissionalFinalizador = dao.getReference(AtendimentoProfissional::class.java, atendimentoProfissionalId)
                dao.persist(it)
            }
        }
    }

    private fun isCboFinalizarObservacao(acesso: AcessoSessaoDto): Boolean {
        val tipoEstabelecimento = tipoEstabelecimentoByUnidadeSaudeIdQuery.execute(acesso.unidadeSaudeId.toLong())
        // At a UPA only a medical CBO qualifies. Any other query result, including null, falls to
        // the else branch, where a medical or nursing CBO is accepted.
        return if (tipoEstabelecimento == TipoEstabelecimentoEnum.UPA) cboService.isCboMedico(acesso.cboCodigo2002)
        else cboService.isCboMedicoOuEnfermeiro(acesso.cboCodigo2002)
    }
}

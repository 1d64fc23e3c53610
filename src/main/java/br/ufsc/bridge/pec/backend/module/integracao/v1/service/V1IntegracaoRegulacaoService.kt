/*
 * Applies an evolution sent by a regulation system to a stored regulation. It finds the regulation
 * by uuid, reads the regulation's current last evolution and saves the new one through
 * RegulacaoService, all in one transaction.
 */
package br.ufsc.bridge.pec.backend.module.integracao.v1.service

import br.ufsc.bridge.pec.backend.module.integracao.common.exception.IntegracaoUUIDNotFoundException
import br.ufsc.bridge.pec.backend.module.integracao.common.model.RegulacaoEvolucaoIntegracaoInput
import br.ufsc.bridge.pec.backend.module.regulacao.command.UltimaEvolucaoByRegulacaoUuidQuery
import br.ufsc.bridge.pec.backend.module.regulacao.model.RegulacaoEvolucaoSaveInput
import br.ufsc.bridge.pec.backend.module.regulacao.service.RegulacaoService
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.regulacao.q4.QRegulacao.regulacao
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * What the regulation system sends back through the integration API (v1).
 */
@Service
class V1IntegracaoRegulacaoService(
    private val dao: DAO,
    private val regulacaoService: RegulacaoService,
    private val ultimaEvolucaoByRegulacaoUuidQuery: UltimaEvolucaoByRegulacaoUuidQuery,
) {

    /**
     * Records a validated evolution of the regulation of this uuid, sent by the credential [credencialId]. It
     * becomes the last evolution unless it happened before the current last one; without a priority, the last
     * one's stays.
     */
    @Transactional
    fun saveRegulacaoEvolucao(input: RegulacaoEvolucaoIntegracaoInput, credencialId: Long) {
        // The input is expected to be validated already: uuid, status and criadoEm are read with
        // !!.
        val uuid = input.uuid!!
        // An unknown uuid ends with IntegracaoUUIDNotFoundException, which
        // IntegracaoControllerExceptionHandler answers with 404.
        val regulacaoId = dao.queryFactory().select(regulacao.id).from(regulacao).where(regulacao.uuid.eq(uuid)).fetchFirst()
            ?: throw IntegracaoUUIDNotFoundException("Regulação $uuid não encontrada.", null)
        // For a regulation with no evolution this query throws EntityNotFoundException, which is
        // taken here as having no last evolution.
        val ultima = try {
            ultimaEvolucaoByRegulacaoUuidQuery.execute(uuid)
        } catch (e: EntityNotFoundException) {
            null
        }
        val criadoEm = input.criadoEm!!
        // isUltimaEvolucao is true when there is no last evolution or when criadoEm is not before
        // its date. With the last one at 10:00, one sent at 9:30 is stored as history, and one
        // sent at 10:00 becomes the last. The priority falls back to the last one's, or to null
        // when there is none.
        regulacaoService.saveEvolucao(
            RegulacaoEvolucaoSaveInput(
                regulacaoId = regulacaoId,
                status = input.status!!,
                prioridade = input.prioridade ?: ultima?.prioridade,
                dataAtualizacao = criadoEm,
                observacao = input.observacao,
                isUltimaEvolucao = ultima?.dataEvolucao?.let { !criadoEm.isBefore(it) } ?: true,
                credencialId = credencialId,
            )
        )
    }
}

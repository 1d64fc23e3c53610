/*
 * Runs in one transaction over a processing DTO. For each listed citizen, it points the citizen at
 * the current, non-refused ficha in the same origin group as the ficha the citizen holds now. It
 * then deletes the household's error rows. Citizen ids with no stored record are skipped and do
 * not stop the loop.
 */
package br.ufsc.bridge.pec.backend.integration

import br.gov.bradebex.esus.model.cds.cadastroindividual.q4.QCdsCadastroIndividual
import br.ufsc.bridge.pec.backend.integration.model.territorio.ProcessamentoTerritorioDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.territorio.q4.QTerritorioDomicilioErro

import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Processes the fichas that a household and its citizens still have pending: each citizen's record
 * takes the current version of its individual registration (the newest ficha of its group that is
 * not a refusal), and the household's processing errors are cleared to be found again.
 */
@Service
class ProcessarFichasTerritorioIntegrationService(private val dao: DAO) {

    @Transactional
    fun processarFichasPendenteProcessamento(processamento: ProcessamentoTerritorioDto): Boolean {
        processamento.cidadaosIds.forEach { cidadaoId ->
            val cidadao = dao.find(Cidadao::class.java, cidadaoId) ?: return@forEach
            // The self-join finds the stored ficha by the citizen's UUID, then every ficha sharing
            // its origin UUID. A citizen with no last-ficha UUID gives null here and is left
            // unchanged.
            val fichaAtual = cidadao.uuidUltimaFicha?.let { uuid ->
                val ultima = QCdsCadastroIndividual("ultima")
                val atual = QCdsCadastroIndividual.cdsCadastroIndividual
                // A null refusal flag counts as not refused; fetchFirst returns any one match, or
                // null when the group has no current, non-refused ficha.
                dao.queryFactory()
                    .select(atual.uuid)
                    .from(ultima, atual)
                    .where(ultima.uuid.eq(uuid))
                    .where(atual.uuidOrigem.eq(ultima.uuidOrigem))
                    .where(atual.stVersaoAtual.isTrue)
                    .where(atual.statusRecusaCadastro.isFalse.or(atual.statusRecusaCadastro.isNull))
                    .fetchFirst()
            }
            // When no match is found, the citizen keeps the UUID it had.
            fichaAtual?.let { cidadao.uuidUltimaFicha = it }
        }
        // With no household id, no error rows are deleted.
        processamento.imovelId?.let {
            dao.queryFactory().delete(QTerritorioDomicilioErro.territorioDomicilioErro)
                .where(QTerritorioDomicilioErro.territorioDomicilioErro.domicilioId.eq(it))
                .execute()
        }
        // Always returns true; nothing in the method returns false.
        return true
    }
}

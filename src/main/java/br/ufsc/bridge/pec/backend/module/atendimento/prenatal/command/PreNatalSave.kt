/*
 * Loads the active pre-natal through PreNatalAtivoIdByAtendimentoIdQuery, or builds a new one on
 * the atendimento's prontuário. It copies onto it each non-null value of the input and persists it
 * only when it is new. It returns the entity either way.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.command

import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.prenatal.PreNatal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalSaveInput
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * Saves the pregnancy of the atendimento's prontuário: the active pre-natal is updated, or a new
 * one is started when none is active. Only the values given are written, so an attendance that
 * leaves a field empty keeps what an earlier one recorded. A new pre-natal takes its own id as
 * coUnicoPreNatal, which its professional pre-natal records point to.
 */
@Repository
class PreNatalSave(
    private val dao: DAO,
    private val preNatalAtivoIdByAtendimentoIdQuery: PreNatalAtivoIdByAtendimentoIdQuery,
) {

    fun execute(input: PreNatalSaveInput, atendimentoId: Long, problemaId: Long): PreNatal {
        val preNatal = preNatalAtivoIdByAtendimentoIdQuery.execute(atendimentoId)?.let { dao.find(PreNatal::class.java, it) }
            ?: PreNatal().apply {
                prontuario = dao.find(Atendimento::class.java, atendimentoId).prontuario
            }

        input.dum?.let { preNatal.ultimoDum = DateUtils.asDate(it) }
        // Filling dataDesfecho closes the pregnancy: the active lookup then skips it, so a later
        // save for this prontuário starts a new pre-natal.
        input.dataDesfecho?.let { preNatal.dataDesfecho = DateUtils.asDate(it) }
        input.isAltoRisco?.let { preNatal.altoRisco = it }
        input.preNatalInput?.let { preNatalInput ->
            preNatalInput.gravidezPlanejada?.let { preNatal.gravidezPlanejada = it }
            preNatalInput.tipoGravidez?.let { preNatal.tipoGravidezId = it.id }
            preNatalInput.fonteIdadeGestacional?.let { preNatal.fonteIdadeGestacional = it }
        }

        // The generated id exists only after persist, so coUnicoPreNatal is copied afterwards; a
        // loaded pre-natal keeps the code it already has.
        if (preNatal.id == null) {
            dao.persist(preNatal)
            preNatal.coUnicoPreNatal = preNatal.id
        }
        return preNatal
    }
}

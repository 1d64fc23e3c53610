/*
 * Persists each blank and maternity-leave certificate of a plan input. Every new certificate gets
 * the professional attendance and its kind's id. An existing one keeps both, and only its
 * description and signature flag are overwritten.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.atestado.Atestado
import br.ufsc.bridge.pec.backend.module.atendimento.model.atendimentoindividual.plano.atestado.AtestadoInputInterface
import br.ufsc.bridge.pec.backend.module.atendimento.model.atendimentoindividual.plano.atestado.AtestadoPlanoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model.TipoAtestadoEnum
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * Saves the certificates written in the plan: blank ones and maternity leaves. An input with an id
 * updates the certificate already saved.
 */
@Repository
class AtestadosSave(
    private val dao: DAO,
) {
    /**
     * A null list of either kind is skipped, and blank certificates are saved before maternity
     * leaves.
     */
    fun execute(input: AtestadoPlanoInput, atendimentoProfissionalId: Long, prontuarioId: Long) {
        input.emBranco?.forEach { save(it, TipoAtestadoEnum.EM_BRANCO, atendimentoProfissionalId) }
        input.licencaMaternidade?.forEach { save(it, TipoAtestadoEnum.LICENCA_MATERNIDADE, atendimentoProfissionalId) }
    }

    private fun save(input: AtestadoInputInterface, tipo: TipoAtestadoEnum, atendimentoProfissionalId: Long) {
        // An input whose id finds nothing falls through the elvis and is saved as a new
        // certificate. The attendance is set from a reference by id.
        val atestado = input.id?.let { dao.find(Atestado::class.java, it) } ?: Atestado().apply {
            atendimentoProfissional = dao.getReference(AtendimentoProfissional::class.java, atendimentoProfissionalId)
            tipoId = tipo.id
        }
        atestado.descricao = input.descricao
        atestado.assinadoDigitalmente = input.assinadoDigitalmente
        // persist runs for found and new certificates alike.
        dao.persist(atestado)
    }
}

/*
 * Writes the subjective section through the DAO, all tied to the given AtendimentoProfissional. It
 * first persists one EvolucaoSubjetivoCiap per distinct CIAP id, then a single EvolucaoSubjetivo
 * carrying the text.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.subjetivo.service

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.EvolucaoSubjetivo
import br.gov.bradebex.esus.model.res.EvolucaoSubjetivoCiap
import br.ufsc.bridge.pec.backend.module.atendimento.soap.subjetivo.model.SubjetivoInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.ciap.Ciap

import org.springframework.stereotype.Service

/**
 * Saves the subjective section of an attendance: its text and one row for each CIAP-2 reason for
 * the consultation.
 */
@Service
class SubjetivoAtendimentoService(
    private val dao: DAO,
) {

    fun save(input: SubjetivoInput, atendimentoProfissional: AtendimentoProfissional): EvolucaoSubjetivo {
        // distinct drops repeated ids, so [5, 5, 7] persists two rows. An empty list persists
        // none.
        input.ciaps.distinct().forEach { ciapId ->
            dao.persist(EvolucaoSubjetivoCiap().apply {
                this.atendimentoProfissional = atendimentoProfissional
                // getReference links the Ciap by id without loading the entity.
                ciap = dao.getReference(Ciap::class.java, ciapId)
            })
        }
        // The EvolucaoSubjetivo is persisted even when texto is null, and it is the value
        // returned.
        return EvolucaoSubjetivo().apply {
            this.atendimentoProfissional = atendimentoProfissional
            texto = input.texto
            dao.persist(this)
        }
    }
}

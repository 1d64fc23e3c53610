/*
 * Overwrites the consultation kind and the conduct list of the dental attendance found by the
 * professional attendance id.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.command

import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.TipoConsultaOdonto
import br.gov.bradebex.esus.model.res.odonto.TipoEncamOdonto
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.FinalizacaoAtendimentoInput
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * Stores the dental part of the finalization on the dental attendance: the kind of consultation
 * and the dental conducts.
 */
@Component
class FinalizacaoOdontoSave(private val dao: DAO) {

    fun execute(input: FinalizacaoAtendimentoInput, atendimentoProfissionalId: Long) {
        val atendProfOdonto = dao.safeFind(AtendimentoProfissionalOdonto::class.java, atendimentoProfissionalId)
        // A null consultation kind in the input clears any kind stored earlier.
        atendProfOdonto.tipoConsultaOdonto = input.tipoConsultaOdonto?.let { dao.getReference(TipoConsultaOdonto::class.java, it.id) }
        // The conduct list is replaced, not merged, so a null or empty input leaves the attendance
        // with no conducts. toMutableList gives the entity a list it can change.
        atendProfOdonto.tipoConduta = input.condutasOdonto.orEmpty().map { dao.getReference(TipoEncamOdonto::class.java, it.id) }.toMutableList()
        dao.persist(atendProfOdonto)
    }
}

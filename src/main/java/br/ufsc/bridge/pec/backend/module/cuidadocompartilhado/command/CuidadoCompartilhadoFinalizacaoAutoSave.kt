/*
 * Records automatic finalizations of cuidados compartilhados. For each id it loads the cuidado and
 * builds a CuidadoFinalizacaoAuto stamped with the given instant and the sequence code of the
 * cuidado's latest evolução, then persists it.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoFinalizacaoAuto
import br.ufsc.bridge.pec.data.DAO

import java.time.Instant

import org.springframework.stereotype.Repository

@Repository
class CuidadoCompartilhadoFinalizacaoAutoSave(private val dao: DAO) {

    fun save(cuidadoCompartilhadoId: Long, dataFinalizacao: Instant): CuidadoFinalizacaoAuto {
        return CuidadoFinalizacaoAuto().apply {
            // The entity is loaded rather than only referenced because its ultimaEvolucao is read
            // below.
            val cuidadoCompartilhado = dao.safeFind(CuidadoCompartilhado::class.java, cuidadoCompartilhadoId)
            this.cuidadoCompartilhado = cuidadoCompartilhado
            dataFinalizado = dataFinalizacao
            // This value is the sequence that the finalization paging query sorts on first.
            sequenciaEvolucao = cuidadoCompartilhado.ultimaEvolucao.codigoSequencialEvolucao
        }.also { dao.persist(it) }
    }

    fun saveList(cuidadosCompartilhadosIds: Set<Long>, dataFinalizacao: Instant): List<CuidadoFinalizacaoAuto> {
        // Each id is saved once, and all of them get the same dataFinalizacao. The result list
        // follows the iteration order of the set.
        return cuidadosCompartilhadosIds.map { save(it, dataFinalizacao) }
    }
}

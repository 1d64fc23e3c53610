/*
 * Stores service links from one reference health unit to several linked units within a locality.
 * The reference and locality are fetched once through dao.getReference and shared by every new
 * VinculacaoServico, and each linked id gets its own reference.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.servico.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import br.ufsc.bridge.pec.model.vinculacao.VinculacaoServico

import org.springframework.stereotype.Repository

@Repository
class VinculacaoServicoSave(private val dao: DAO) {

    fun execute(referenciaId: Long, vinculacoes: List<Long>, localidadeId: Long) {

        val referencia = dao.getReference(UnidadeSaude::class.java, referenciaId)
        val localidade = dao.getReference(Localidade::class.java, localidadeId)

        // One entity is persisted per list element, so an empty list persists nothing.
        vinculacoes.forEach {
            VinculacaoServico().apply {
                this.referencia = referencia
                vinculado = dao.getReference(UnidadeSaude::class.java, it)
                this.localidade = localidade
            }.let(dao::persist)
        }
    }
}

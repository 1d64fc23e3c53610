/*
 * Builds a new active waiting-list entry for the given unit from the create input, persists it and
 * returns its id.
 */
package br.ufsc.bridge.pec.backend.module.listaespera.command

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhadoEvol
import br.ufsc.bridge.pec.backend.module.listaespera.model.GarantiaAcessoItemCreateInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.listaespera.ListaEspera
import br.ufsc.bridge.pec.model.tiposervico.TipoServico
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import java.time.Clock
import java.time.LocalDateTime
import org.springframework.stereotype.Repository

/**
 * Puts the citizen on the unit's access-guarantee list, entering now.
 */
@Repository
class GarantiaAcessoSave(private val dao: DAO, private val clock: Clock) {

    fun saveGarantiaAcesso(input: GarantiaAcessoItemCreateInput, unidadeSaudeId: Long): Long {
        val listaEspera = ListaEspera().apply {
            // Linked entities are set from their ids through dao.getReference; the optional team,
            // service type and shared-care evolution stay null when their ids are absent.
            cidadao = dao.getReference<Cidadao>(input.cidadaoId)
            unidadeSaude = dao.getReference<UnidadeSaude>(unidadeSaudeId)
            equipe = input.equipeId?.let { dao.getReference<Equipe>(it) }
            tipoAtendimento = input.tipoAtendimento
            tipoServico = input.tipoServico?.let { dao.getReference<TipoServico>(it) }
            motivo = input.motivo
            // A non-null shared-care evolution makes this an entry that GarantiaAcessoPagingQuery
            // treats as shared care rather than plain access guarantee.
            cuidadoCompartilhadoEvol = input.cuidadoCompartilhadoEvolId?.let { dao.getReference<CuidadoCompartilhadoEvol>(it) }
            // The entry time comes from the injected clock; the paging query orders by it, oldest
            // first.
            dataEntrada = LocalDateTime.now(clock)
            ativo = true
        }
        dao.persist(listaEspera)
        // The id is read from the entity after persist.
        return listaEspera.id
    }
}

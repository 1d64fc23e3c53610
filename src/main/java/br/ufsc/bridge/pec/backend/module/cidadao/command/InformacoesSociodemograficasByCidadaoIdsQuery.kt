/*
 * Hands the citizen ids to InformacoesSociodemograficasService and returns the service's list as
 * is, with no query of its own.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.backend.module.cidadao.service.InformacoesSociodemograficasService
import br.ufsc.bridge.pec.model.cidadao.InformacoesSociodemograficas
import org.springframework.stereotype.Repository

/** The sociodemographic information of the citizens. */
@Repository
class InformacoesSociodemograficasByCidadaoIdsQuery(private val service: InformacoesSociodemograficasService) {
    fun execute(cidadaoIds: Set<Long>): List<InformacoesSociodemograficas> = service.loadByCidadaoIds(cidadaoIds)
}

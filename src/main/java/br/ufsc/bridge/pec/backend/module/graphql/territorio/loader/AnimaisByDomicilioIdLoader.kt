/*
 * Loads the animal-ownership record of each household for a set of household ids in one query. The
 * DTO projection built in execute is selected together with the household id, so that each row can
 * be keyed by the household it belongs to.
 */
package br.ufsc.bridge.pec.backend.module.graphql.territorio.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.AnimaisDomicilioDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.territorio.q4.QAnimaisDomicilio
import org.springframework.stereotype.Component

@Component
class AnimaisByDomicilioIdLoader(private val dao: DAO) : Loader<Long, AnimaisDomicilioDto> {
    override fun execute(keys: Set<Long>): Map<Long, AnimaisDomicilioDto> {
        // Each bind maps one column to one DTO property; the numeroAnimais column goes into
        // quantidadeAnimais, the only property whose name differs from its column.
        val select = select(AnimaisDomicilioDto::class) {
            bind(QAnimaisDomicilio.animaisDomicilio.id, AnimaisDomicilioDto::id)
            bind(QAnimaisDomicilio.animaisDomicilio.possuiAnimais, AnimaisDomicilioDto::possuiAnimais)
            bind(QAnimaisDomicilio.animaisDomicilio.numeroAnimais, AnimaisDomicilioDto::quantidadeAnimais)
            bind(QAnimaisDomicilio.animaisDomicilio.possuiPassaro, AnimaisDomicilioDto::possuiPassaro)
            bind(QAnimaisDomicilio.animaisDomicilio.possuiCachorro, AnimaisDomicilioDto::possuiCachorro)
            bind(QAnimaisDomicilio.animaisDomicilio.possuiGato, AnimaisDomicilioDto::possuiGato)
            bind(QAnimaisDomicilio.animaisDomicilio.possuiOutros, AnimaisDomicilioDto::possuiOutros)
            bind(QAnimaisDomicilio.animaisDomicilio.possuiMacaco, AnimaisDomicilioDto::possuiMacaco)
            bind(QAnimaisDomicilio.animaisDomicilio.possuiGalinha, AnimaisDomicilioDto::possuiGalinha)
            bind(QAnimaisDomicilio.animaisDomicilio.possuiPorco, AnimaisDomicilioDto::possuiPorco)
            bind(QAnimaisDomicilio.animaisDomicilio.possuiRepteis, AnimaisDomicilioDto::possuiRepteis)
        }

        return dao.queryFactory()
            .select(select, QAnimaisDomicilio.animaisDomicilio.cdsDomicilio().id)
            .from(QAnimaisDomicilio.animaisDomicilio)
            .where(QAnimaisDomicilio.animaisDomicilio.cdsDomicilio().id.`in`(keys))
            .fetch()
            .associate { Pair(it.get(QAnimaisDomicilio.animaisDomicilio.cdsDomicilio().id)!!, it.get(select)!!) }
    }
}

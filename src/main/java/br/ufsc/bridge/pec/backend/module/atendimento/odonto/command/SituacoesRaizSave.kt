/*
 * Writes the root situations of a tooth evolution as link rows, one per enum value, with the
 * enum's id naming the situation row.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.command

import br.gov.bradebex.esus.model.res.odonto.odontograma.EvolucaoDente
import br.gov.bradebex.esus.model.res.odonto.odontograma.EvolucaoDenteSituacaoRaiz
import br.gov.bradebex.esus.model.res.odonto.situacao.SituacaoRaiz
import br.gov.bradebex.esus.model.res.odonto.situacao.SituacaoRaizEnum
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * Links each root situation of the input to the tooth evolution, one row per situation.
 */
@Component
class SituacoesRaizSave(private val dao: DAO) {

    fun execute(evolucaoDente: EvolucaoDente, situacoesRaiz: List<SituacaoRaizEnum>) {
        // An empty list writes nothing, and repeated values are kept as separate rows because
        // nothing removes repeats.
        situacoesRaiz.forEach {
            val situacao = EvolucaoDenteSituacaoRaiz()
            situacao.evolucaoDente = evolucaoDente
            situacao.situacaoRaiz = dao.getReference(SituacaoRaiz::class.java, it.id)
            dao.persist(situacao)
        }
    }
}

/*
 * Writes the face situations of a tooth evolution as link rows, one per enum value, using the
 * enum's id as the key of the situation row.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.command

import br.gov.bradebex.esus.model.res.odonto.odontograma.EvolucaoDente
import br.gov.bradebex.esus.model.res.odonto.odontograma.EvolucaoDenteSituacaoFace
import br.gov.bradebex.esus.model.res.odonto.situacao.SituacaoFace
import br.gov.bradebex.esus.model.res.odonto.situacao.SituacaoFaceEnum
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * Links each face situation of the input to the tooth evolution, one row per situation.
 */
@Component
class SituacoesFaceSave(private val dao: DAO) {

    fun execute(evolucaoDente: EvolucaoDente, situacoesFace: List<SituacaoFaceEnum>) {
        // An empty list writes nothing. A value listed twice gives two rows, because nothing here
        // removes repeats, unlike the procedures in EvolucaoOdontoSave.
        situacoesFace.forEach {
            val situacao = EvolucaoDenteSituacaoFace()
            situacao.evolucaoDente = evolucaoDente
            situacao.situacaoFace = dao.getReference(SituacaoFace::class.java, it.id)
            dao.persist(situacao)
        }
    }
}

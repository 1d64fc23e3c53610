/*
 * Creates and persists one tooth evolution for an odontogram from its GraphQL input. The tooth and
 * each crown-side situation are set as DAO references by id, and then the entity is persisted.
 * After that, any face and root situations are handed to SituacoesFaceSave and SituacoesRaizSave
 * together with the persisted entity. The built EvolucaoDente is returned to the caller.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.command

import br.gov.bradebex.esus.model.res.odonto.odontograma.EvolucaoDente
import br.gov.bradebex.esus.model.res.odonto.odontograma.Odontograma
import br.gov.bradebex.esus.model.res.odonto.partebucal.Dente
import br.gov.bradebex.esus.model.res.odonto.situacao.SituacaoCoroa
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.EvolucaoDenteInput
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class EvolucaoDenteSave(
    private val dao: DAO,
    private val situacoesFaceSave: SituacoesFaceSave,
    private val situacoesRaizSave: SituacoesRaizSave
) {

    fun execute(
        input: EvolucaoDenteInput,
        odontograma: Odontograma,
        prontuarioId: Long,
        atendProfOdontoId: Long
    ): EvolucaoDente {
        val evolucaoDente = EvolucaoDente()
        evolucaoDente.dente = dao.getReference(Dente::class.java, input.parteBucal.id)
        evolucaoDente.odontograma = odontograma

        // Each of the five crown sides is set only when it is present in the input, so a null side
        // leaves that field unset.
        input.situacaoCoroaBaixo.notNull {
            evolucaoDente.situacaoCoroaBaixo =
                dao.getReference(SituacaoCoroa::class.java, it.id)
        }
        input.situacaoCoroaCima.notNull {
            evolucaoDente.situacaoCoroaCima = dao.getReference(SituacaoCoroa::class.java, it.id)
        }
        input.situacaoCoroaEsquerda.notNull {
            evolucaoDente.situacaoCoroaEsquerda =
                dao.getReference(SituacaoCoroa::class.java, it.id)
        }
        input.situacaoCoroaDireita.notNull {
            evolucaoDente.situacaoCoroaDireita =
                dao.getReference(SituacaoCoroa::class.java, it.id)
        }
        input.situacaoCoroaCentro.notNull {
            evolucaoDente.situacaoCoroaCentro =
                dao.getReference(SituacaoCoroa::class.java, it.id)
        }

        // Persisted before the face and root saves, so that they receive an entity that is already
        // persisted.
        dao.persist(evolucaoDente)

        // A null or empty list skips the save call entirely.
        isFalse(input.situacoesFace.isNullOrEmpty()) {
            situacoesFaceSave.execute(evolucaoDente, input.situacoesFace)
        }

        isFalse(input.situacoesRaiz.isNullOrEmpty()) {
            situacoesRaizSave.execute(evolucaoDente, input.situacoesRaiz)
        }

        return evolucaoDente
    }
}

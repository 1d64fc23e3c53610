/*
 * Creates and persists a new errata or complementary note. The note text and justification come
 * from the GraphQL input, the attendance comes from the id in that input, and the lotacao comes
 * from a separate argument.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.erratasnotascomplementares.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.ErrataNotaComplementar
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.erratasnotascomplementares.model.ErrataNotaComplementarInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import java.time.Clock
import java.time.Instant
import org.springframework.stereotype.Repository

@Repository
class ErrataNotaComplementarSave(private val dao: DAO,
                                 private val clock: Clock) {

    fun execute(input: ErrataNotaComplementarInput,
                lotacaoId: Long): ErrataNotaComplementar {
        // A new instance is filled field by field, so each call inserts a new row and never
        // updates an existing note.
        val complementar = ErrataNotaComplementar()
        complementar.justificativa = input.justificativa
        complementar.descricaoErrataNotaComplementar = input.errataNotaComplementar
        // Both links are set by id only, so the input's atendimentoProfissionalId and lotacaoId
        // are not looked up here.
        complementar.atendimentoProfissional = dao.getReference(AtendimentoProfissional::class.java,
                input.atendimentoProfissionalId)
        complementar.lotacao = dao.getReference(Lotacao::class.java,
                lotacaoId)
        // Taking the timestamp from the injected Clock means a fixed clock yields a fixed,
        // predictable date.
        complementar.data = Instant.now(clock)

        dao.persist(complementar)
        return complementar
    }
}

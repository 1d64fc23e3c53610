/*
 * Finds, for each professional attendance id, the name of the professional who finalized its
 * observation. It joins the attendance to the observation record that shares its id, then to the
 * observation attendance, then to the finalizing attendance (aliased atendProf), then to that
 * attendance's lotacao, and finally to its profissional. All of these are inner joins, so a
 * missing link anywhere drops the row. Every key is still returned, with null where no name was
 * found.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.observacao.q4.QAtendProfissionalObservacao.atendProfissionalObservacao
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendimentoObservacao.atendimentoObservacao
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional.profissional
import org.springframework.stereotype.Component

@Component
class NomeFinalizadorObservacaoByAtendProfIdLoader(
    private val dao: DAO,
) : Loader<Long, String?> {
    // alias for the atendimento profissional that finalized the observacao
    val atendProf = QAtendimentoProfissional("atendProf")

    /**
     * The name comes from the finalizer's lotacao, not from the lotacao of the queried attendance.
     * The second QAtendimentoProfissional alias keeps the two attendances apart within the same
     * query.
     */
    override fun execute(keys: Set<Long>): Map<Long, String?> {
        val result =
            dao
                .queryFactory()
                .select(
                    atendimentoProfissional.id,
                    profissional.nome(),
                ).from(atendimentoProfissional)
                .join(atendProfissionalObservacao)
                .on(atendProfissionalObservacao.id.eq(atendimentoProfissional.id))
                .join(atendimentoObservacao)
                .on(atendimentoObservacao.id.eq(atendProfissionalObservacao.atendimentoObservacao().id))
                .join(atendProf)
                .on(atendProf.id.eq(atendimentoObservacao.atendimentoProfissionalFinalizador().id))
                .join(lotacao)
                .on(lotacao.id.eq(atendProf.lotacao().id))
                .join(profissional)
                .on(profissional.id.eq(lotacao.profissional().id))
                .where(atendimentoProfissional.id.`in`(keys))
                .fetch()
                .associateBy(
                    { it.get(atendimentoProfissional.id)!!.toLong() },
                    { it.get(profissional.nome()) },
                ).toMutableMap()
        // Pads the map with the keys the joins dropped. For example, keys {1, 2} where only 1
        // reaches a profissional give {1=name, 2=null}.
        result.putAll(keys.filter { !result.containsKey(it) }.associateWith { null })
        return result
    }
}

/*
 * Splits the batch by each key's flag, runs one query per group and merges the teams found into
 * one map keyed by unique code.
 */
package br.ufsc.bridge.pec.backend.module.graphql.equipe

import br.ufsc.bridge.pec.backend.app.config.graphql.batch.BatchLoaderEnvironmentWrapper
import br.ufsc.bridge.pec.backend.module.graphql.LoaderWithContext
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe.equipe

import org.springframework.stereotype.Component

/**
 * The teams by their unique code (EquipeUtil.createCodigoUnico of CNES and INE). Each key's context says whether an
 * inactive team may be given (mostrarInativas); without it only active teams are.
 */
@Component
class EquipeByCodigoUnicoLoader(private val dao: DAO) : LoaderWithContext<String, Equipe> {

    /**
     * groupBy makes at most two groups, and "== true" counts a missing or null context as false.
     * For example, key A with context true and key B with none run one query for A with no ativo
     * filter and one for B with ativo true; Querydsl's where drops the null predicate.
     */
    override fun execute(keys: Set<String>, env: BatchLoaderEnvironmentWrapper): Map<String, Equipe> =
        keys.groupBy { env.keyContexts[it] == true }.flatMap { (mostrarInativas, codigos) ->
            dao.queryFactory()
                .selectFrom(equipe)
                .where(equipe.codigoUnico.`in`(codigos), if (mostrarInativas) null else equipe.ativo.isTrue)
                .fetch()
        }.associateBy { it.codigoUnico }
}

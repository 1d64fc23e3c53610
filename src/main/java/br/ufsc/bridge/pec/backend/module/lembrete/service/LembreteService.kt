/*
 * Answers which reminders a record shows. getLembretes first gathers the ids of every reminder on
 * any record of the asked record's group. It then loads all their versions in one query through
 * getEvolucoes, keeps the newest one per reminder through getUltimasEvolucoes, and only then
 * filters on that newest version. Because filtering comes after picking the newest version, a
 * reminder made private or inactive in a later version stops showing even though its older
 * versions would match.
 */
package br.ufsc.bridge.pec.backend.module.lembrete.service

import br.gov.bradebex.esus.model.res.Lembrete
import br.gov.bradebex.esus.model.res.LembreteEvolucao
import br.gov.bradebex.esus.model.res.q4.QLembrete
import br.gov.bradebex.esus.model.res.q4.QLembreteEvolucao
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.graphql.lembrete.model.LembretesQueryInput
import br.ufsc.bridge.pec.data.DAO

import com.querydsl.jpa.JPAExpressions

import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The reminders of a record (all the records of its group), most recently changed first, each as
 * its last version says: public ones, and private ones of the professional asking. An intern
 * (estágio) sees only public reminders.
 */
@Service
class LembreteService(
    private val dao: DAO,
) {

    @Transactional(readOnly = true)
    fun getLembretes(input: LembretesQueryInput, profissionalId: Long, isEstagio: Boolean): List<Lembrete> {
        // An empty group yields no ids, and getEvolucoes then returns an empty map without
        // querying.
        val ultimas = getUltimasEvolucoes(lembretesDoProntuario(input.prontuarioId))
        // A null input.ativo keeps both active and inactive reminders; a version whose
        // visibilidadePublica is null counts as private here.
        return ultimas.values
            .filter { evolucao -> input.ativo == null || evolucao.ativo == input.ativo }
            .filter { evolucao ->
                evolucao.visibilidadePublica == true ||
                    (!isEstagio && evolucao.lembrete.profissionalCriador?.id == profissionalId)
            }
            .sortedByDescending { it.dataUltimaAtualizacao }
            .map { it.lembrete }
    }

    /**
     * The last version of each reminder, by reminder id.
     */
    fun getUltimasEvolucoes(lembreteIds: Collection<Long>): Map<Long, LembreteEvolucao> =
        getEvolucoes(lembreteIds).mapValues { (_, evolucoes) -> evolucoes.first() }

    /**
     * Every version of each reminder, most recent first, by reminder id.
     */
    fun getEvolucoes(lembreteIds: Collection<Long>): Map<Long, List<LembreteEvolucao>> {
        // Returns before building an IN condition over an empty collection.
        if (lembreteIds.isEmpty()) return emptyMap()
        val evolucao = QLembreteEvolucao.lembreteEvolucao
        // The newest-first order, with the version id breaking ties between equal timestamps, is
        // what lets getUltimasEvolucoes take first(); groupBy keeps each group in fetch order. The
        // fetch join loads each version's reminder in the same query, so getLembretes can read
        // evolucao.lembrete.
        return dao.queryFactory().selectFrom(evolucao)
            .join(evolucao.lembrete()).fetchJoin()
            .where(evolucao.lembrete().id.`in`(lembreteIds))
            .orderBy(evolucao.dataUltimaAtualizacao.desc(), evolucao.id.desc())
            .fetch()
            .groupBy { it.lembrete.id }
    }

    /**
     * The subquery pairs the given record with every record that has the same prontuarioGrupo and
     * returns their ids, so reminders of sibling records are included.
     */
    private fun lembretesDoProntuario(prontuarioId: Long): List<Long> {
        val prontuario = QProntuario.prontuario
        val prontuarioGrupo = QProntuario("prontuarioGrupo")
        return dao.queryFactory().select(QLembrete.lembrete.id).from(QLembrete.lembrete)
            .where(
                QLembrete.lembrete.prontuario().id.`in`(
                    JPAExpressions.select(prontuarioGrupo.id).from(prontuario, prontuarioGrupo)
                        .where(prontuario.id.eq(prontuarioId))
                        .where(prontuarioGrupo.prontuarioGrupo().id.eq(prontuario.prontuarioGrupo().id)),
                ),
            )
            .fetch()
    }
}

/*
 * Read side of the child's development evaluation, always scoped to a prontuário's group through
 * prontuariosDoGrupo. It answers whether a child-care attendance exists there. For risk factors,
 * phenotypic changes and milestones, it pairs every catalog item with its latest evaluation. Each
 * list query first folds the group's evaluations into a map keyed by detail id, then walks the
 * catalog and looks each detail up in that map. A detail missing from the map gets NAO_AVALIADO
 * and no date.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command

import br.gov.bradebex.esus.model.res.neuro.NeuroStatusAvaliacaoDbEnum
import br.gov.bradebex.esus.model.res.neuro.alteracaofenotipica.NeuroAlteracaoFenotipicaDetalhe
import br.gov.bradebex.esus.model.res.neuro.alteracaofenotipica.q4.QNeuroAlteracaoFenotipicaDetalhe.neuroAlteracaoFenotipicaDetalhe
import br.gov.bradebex.esus.model.res.neuro.alteracaofenotipica.q4.QNeuroAlteracaoFenotipicaEvolucao.neuroAlteracaoFenotipicaEvolucao
import br.gov.bradebex.esus.model.res.neuro.fatorrisco.NeuroFatorRiscoDetalhe
import br.gov.bradebex.esus.model.res.neuro.fatorrisco.q4.QNeuroFatorRiscoDetalhe.neuroFatorRiscoDetalhe
import br.gov.bradebex.esus.model.res.neuro.fatorrisco.q4.QNeuroFatorRiscoEvolucao.neuroFatorRiscoEvolucao
import br.gov.bradebex.esus.model.res.neuro.marco.q4.QNeuroMarco.neuroMarco
import br.gov.bradebex.esus.model.res.neuro.marco.q4.QNeuroMarcoDetalhe.neuroMarcoDetalhe
import br.gov.bradebex.esus.model.res.neuro.marco.q4.QNeuroMarcoEvolucao.neuroMarcoEvolucao
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissionalPuericultura.atendimentoProfissionalPuericultura
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.AlteracaoFenotipicaDto
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.FatorRiscoDto
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.MarcoDesenvolvimentoDto
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.NeuroFaixaEtariaEnum
import br.ufsc.bridge.pec.data.DAO
import com.querydsl.jpa.JPAExpressions
import org.springframework.stereotype.Repository
import java.time.LocalDate
import java.time.ZoneId

/** The ids of the records of the prontuário's group (the citizen's records joined in one). */
internal fun prontuariosDoGrupo(prontuarioId: Long) = QProntuario("prontuarioGrupoRef").let { ref ->
    val grupo = QProntuario("prontuarioDoGrupo")
    // Builds two separately named Prontuario aliases. ref pins the given id, and grupo collects
    // every prontuário that shares its coProntuarioGrupo: with records 10 and 11 in one group,
    // passing 10 yields 10 and 11. The result is a subquery to use inside `in`, not a list.
    JPAExpressions.select(grupo.id).from(ref, grupo).where(ref.id.eq(prontuarioId), grupo.coProntuarioGrupo.eq(ref.coProntuarioGrupo))
}

/**
 * Converts the attendance start to a calendar date in the JVM default time zone. A null instant,
 * as for an item never evaluated, gives null.
 */
private fun toLocalDate(instant: java.time.Instant?): LocalDate? = instant?.atZone(ZoneId.systemDefault())?.toLocalDate()

/** Whether a child-care attendance was recorded on the prontuário's group. */
@Repository
class HasPuericulturaQuery(private val dao: DAO) {
    // Fetches at most one id of a child-care record whose attendance belongs to the group. Any row
    // means true, and no row means false.
    fun execute(prontuarioId: Long): Boolean = dao.queryFactory().select(atendimentoProfissionalPuericultura.id)
        .from(atendimentoProfissionalPuericultura)
        .join(atendimentoProfissionalPuericultura.atendProf(), atendimentoProfissional)
        .where(atendimentoProfissional.atendimento().prontuarioId.`in`(prontuariosDoGrupo(prontuarioId)))
        .fetchFirst() != null
}

/** Every risk factor, with the last status it got on the prontuário's group. */
@Repository
class NeuroFatoresRiscoByProntuarioIdQuery(private val dao: DAO) {
    fun execute(prontuarioId: Long): List<FatorRiscoDto> {
        // associateBy keeps the last element for each key. Sorting ascending by attendance start,
        // then by evolution id, therefore leaves the newest evolution. A factor evaluated in a
        // March attendance and then a June one maps to its June status, and a tie on start goes to
        // the higher evolution id.
        val ultimas = dao.queryFactory()
            .select(neuroFatorRiscoEvolucao.fatorRiscoDetalhe().id, neuroFatorRiscoEvolucao.statusAvaliacao, atendimentoProfissional.iniciadoEm)
            .from(neuroFatorRiscoEvolucao).join(neuroFatorRiscoEvolucao.atendimentoProfissional(), atendimentoProfissional)
            .where(atendimentoProfissional.atendimento().prontuarioId.`in`(prontuariosDoGrupo(prontuarioId)))
            .orderBy(atendimentoProfissional.iniciadoEm.asc(), neuroFatorRiscoEvolucao.id.asc())
            .fetch().associateBy { it.get(0, Long::class.java) }
        // Every risk-factor detail is listed in id order, whether it was evaluated or not. A
        // missing description becomes an empty string.
        return dao.queryFactory().selectFrom(neuroFatorRiscoDetalhe).orderBy(neuroFatorRiscoDetalhe.id.asc()).fetch()
            .map { detalhe: NeuroFatorRiscoDetalhe ->
                val ultima = ultimas[detalhe.id]
                FatorRiscoDto(
                    detalhe.id, detalhe.descricao.orEmpty(),
                    ultima?.get(neuroFatorRiscoEvolucao.statusAvaliacao) ?: NeuroStatusAvaliacaoDbEnum.NAO_AVALIADO,
                    toLocalDate(ultima?.get(atendimentoProfissional.iniciadoEm)),
                )
            }
    }
}

/** Every phenotypic change, with the last status it got on the prontuário's group. */
@Repository
class NeuroAlteracoesFenotipicasByProntuarioIdQuery(private val dao: DAO) {
    fun execute(prontuarioId: Long): List<AlteracaoFenotipicaDto> {
        // Uses the same latest-wins fold as the risk-factor query, sorting ascending by attendance
        // start and evolution id. associateBy then leaves each phenotypic change keyed to its
        // newest evolution.
        val ultimas = dao.queryFactory()
            .select(neuroAlteracaoFenotipicaEvolucao.alteracaoFenotipicaDetalhe().id, neuroAlteracaoFenotipicaEvolucao.statusAvaliacao, atendimentoProfissional.iniciadoEm)
            .from(neuroAlteracaoFenotipicaEvolucao).join(neuroAlteracaoFenotipicaEvolucao.atendimentoProfissional(), atendimentoProfissional)
            .where(atendimentoProfissional.atendimento().prontuarioId.`in`(prontuariosDoGrupo(prontuarioId)))
            .orderBy(atendimentoProfissional.iniciadoEm.asc(), neuroAlteracaoFenotipicaEvolucao.id.asc())
            .fetch().associateBy { it.get(0, Long::class.java) }
        // Lists the whole catalog of phenotypic changes by id, so changes that were never
        // evaluated still appear.
        return dao.queryFactory().selectFrom(neuroAlteracaoFenotipicaDetalhe).orderBy(neuroAlteracaoFenotipicaDetalhe.id.asc()).fetch()
            .map { detalhe: NeuroAlteracaoFenotipicaDetalhe ->
                val ultima = ultimas[detalhe.id]
                AlteracaoFenotipicaDto(
                    detalhe.id, detalhe.descricao.orEmpty(),
                    ultima?.get(neuroAlteracaoFenotipicaEvolucao.statusAvaliacao) ?: NeuroStatusAvaliacaoDbEnum.NAO_AVALIADO,
                    toLocalDate(ultima?.get(atendimentoProfissional.iniciadoEm)),
                )
            }
    }
}

/**
 * The development milestones of the age ranges that began up to the child's age (normalized: months of 31 days), with
 * the last evaluation of each on the prontuário.
 */
@Repository
class NeuroMarcoDesenvolvimentoListQuery(private val dao: DAO) {
    /**
     * idadeEmDiasNormalizada is compared directly with each age range's start. Unlike the other
     * two lists, the status comes from each milestone's stored last evolution, not from scanning
     * every evolution.
     */
    fun execute(prontuarioId: Long, idadeEmDiasNormalizada: Int): List<MarcoDesenvolvimentoDto> {
        // The inner joins keep only milestones that have a last evolution. When several
        // prontuários of the group hold a milestone for the same detail, the ascending sort by
        // attendance start lets associateBy keep the one evaluated latest.
        val avaliacoes = dao.queryFactory().select(neuroMarco.marcoDetalhe().id, neuroMarcoEvolucao, atendimentoProfissional.iniciadoEm)
            .from(neuroMarco).join(neuroMarco.ultimaEvolucao(), neuroMarcoEvolucao)
            .join(neuroMarcoEvolucao.atendimentoProfissional(), atendimentoProfissional)
            .where(neuroMarco.prontuario().id.`in`(prontuariosDoGrupo(prontuarioId)))
            .orderBy(atendimentoProfissional.iniciadoEm.asc())
            .fetch().associateBy { it.get(0, Long::class.java) }
        val faixa = neuroMarcoDetalhe.faixaEtaria()
        // fetchJoin loads each detail's age range with the detail, because the mapping reads the
        // range's id, start, end and description on every row. Only ranges starting at or before
        // the age pass. At 400 days, ranges starting at 0 and 365 are kept, and one starting at
        // 540 is not.
        return dao.queryFactory().selectFrom(neuroMarcoDetalhe).join(faixa).fetchJoin()
            .where(faixa.inicio.loe(idadeEmDiasNormalizada))
            .orderBy(faixa.inicio.asc(), neuroMarcoDetalhe.id.asc())
            .fetch().map { detalhe ->
                val avaliacao = avaliacoes[detalhe.id]
                val evolucao = avaliacao?.get(neuroMarcoEvolucao)
                // Status and age reached come from the stored evolution, and the date comes from
                // the evolution's attendance start. A milestone never evaluated gets NAO_AVALIADO
                // and null for all three.
                MarcoDesenvolvimentoDto(
                    id = detalhe.id,
                    descricao = detalhe.descricao.orEmpty(),
                    status = evolucao?.statusAvaliacao ?: NeuroStatusAvaliacaoDbEnum.NAO_AVALIADO,
                    dataAvaliacao = toLocalDate(avaliacao?.get(atendimentoProfissional.iniciadoEm)),
                    hint = detalhe.hint,
                    alcancadoComMeses = evolucao?.alcancadoComMeses,
                    alcancadoComAnos = evolucao?.alcancadoComAnos,
                    faixaEtariaEnum = NeuroFaixaEtariaEnum.getById(detalhe.faixaEtaria.id),
                    faixaEtariaInicio = detalhe.faixaEtaria.inicio,
                    faixaEtariaFim = detalhe.faixaEtaria.fim,
                    descricaoFaixaEtaria = detalhe.faixaEtaria.descricao,
                )
            }
    }
}

/*
 * Lists the vaccination calendar entries that apply to a target group, filtered by sex and
 * optionally widened with the pregnant group. A projection maps columns from the calendar, its
 * group link and its age range into BaseCalendarioVacinalDto. The query starts at the link rows,
 * joins the group, calendar and age range, then filters and sorts. Duplicates per vaccine and dose
 * are removed in memory after the fetch.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.BaseCalendarioVacinalDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.EsquemaCalendarioVacinalQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.enums.GrupoAlvoVacinacaoDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.vacinacao.q4.QCalendarioVacinal
import br.ufsc.bridge.pec.model.vacinacao.q4.QCalendarioVacinalGrupoAlvo
import br.ufsc.bridge.pec.model.vacinacao.q4.QFaixaEtariaVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QGrupoAlvoVacinacao

import org.springframework.stereotype.Component

@Component
class EsquemaCalendarioVacinalQuery(
    private val dao: DAO
) {

    fun execute(input: EsquemaCalendarioVacinalQueryInput): List<BaseCalendarioVacinalDto> {
        // Each bind ties a column to a DTO property; imunobiologicoId and doseImunobiologicoId are
        // the key used for the later deduplication.
        val select = SelectBuilder(BaseCalendarioVacinalDto::class).apply {
            bind(QCalendarioVacinalGrupoAlvo.calendarioVacinalGrupoAlvo.id, BaseCalendarioVacinalDto::id)
            bind(QCalendarioVacinal.calendarioVacinal.descricaoImunobiologico, BaseCalendarioVacinalDto::descricaoImunobiologico)
            bind(QCalendarioVacinalGrupoAlvo.calendarioVacinalGrupoAlvo.mostrarNoCalendarioDoGrupo, BaseCalendarioVacinalDto::mostrarNoCalendarioDoGrupo)
            bind(QCalendarioVacinalGrupoAlvo.calendarioVacinalGrupoAlvo.descricaoFaixaEtaria, BaseCalendarioVacinalDto::idadeRecomendada)
            bind(QCalendarioVacinal.calendarioVacinal.idImunobiologico, BaseCalendarioVacinalDto::imunobiologicoId)
            bind(QCalendarioVacinal.calendarioVacinal.dose().id, BaseCalendarioVacinalDto::doseImunobiologicoId)
            bind(QCalendarioVacinal.calendarioVacinal.id, BaseCalendarioVacinalDto::calendarioVacinalId)
            bind(QFaixaEtariaVacinacao.faixaEtariaVacinacao, BaseCalendarioVacinalDto::faixaEtaria)
            bind(QCalendarioVacinal.calendarioVacinal.ordemImunobiologico, BaseCalendarioVacinalDto::ordemImuno)
        }.build()
        // The joins are inner joins, so a link row missing its group, calendar or age range is
        // left out.
        val query = dao.queryFactory().select(select).from(QCalendarioVacinalGrupoAlvo.calendarioVacinalGrupoAlvo)
        query.join(QCalendarioVacinalGrupoAlvo.calendarioVacinalGrupoAlvo.grupoAlvo(), QGrupoAlvoVacinacao.grupoAlvoVacinacao)
        query.join(QCalendarioVacinalGrupoAlvo.calendarioVacinalGrupoAlvo.calendarioVacinal(), QCalendarioVacinal.calendarioVacinal)
        query.join(QCalendarioVacinalGrupoAlvo.calendarioVacinalGrupoAlvo.faixaEtaria(), QFaixaEtariaVacinacao.faixaEtariaVacinacao)

        // A masculine patient excludes rows marked FEMININO, and vice versa; any other sexo value
        // adds no sex filter.
        if (Sexo.MASCULINO == input.sexo) {
        query.where(QCalendarioVacinalGrupoAlvo.calendarioVacinalGrupoAlvo.sexo.ne(Sexo.FEMININO))
        } else if (Sexo.FEMININO == input.sexo) {
        query.where(QCalendarioVacinalGrupoAlvo.calendarioVacinalGrupoAlvo.sexo.ne(Sexo.MASCULINO))
        }

        // Always holds the input group's id; for a pregnant patient the GESTANTE id is added, so
        // for group 5 plus pregnancy the IN clause covers both ids.
        val gruposAlvo = buildList {
            add(input.grupoAlvo.id)
            if (input.gestante) add(GrupoAlvoVacinacaoDbEnum.GESTANTE.id)
        }
        query.where(QCalendarioVacinalGrupoAlvo.calendarioVacinalGrupoAlvo.grupoAlvo().id.`in`(gruposAlvo))

        // Sorts by vaccine order, then dose order. Among rows for the same dose, the higher group
        // id sorts first, so distinctBy keeps that row.
        query
            .orderBy(
                QCalendarioVacinal.calendarioVacinal.ordemImunobiologico.asc(),
                QCalendarioVacinal.calendarioVacinal.ordemDose.asc(),
                QCalendarioVacinalGrupoAlvo.calendarioVacinalGrupoAlvo.grupoAlvo().id.desc()
            )

        // keeps the first row per (imunobiologico, dose); rows of the more specific target group come first
        return query.fetch().distinctBy { (it.imunobiologicoId to it.doseImunobiologicoId) }
    }

}

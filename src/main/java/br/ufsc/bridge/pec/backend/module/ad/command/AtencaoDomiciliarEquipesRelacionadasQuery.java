/*
 * Returns a page of active teams related to the given team ids. These are the given teams
 * themselves, teams configured as children of any of them, and parent teams that any of them
 * supports through an APOIO relationship. Configurations are left-joined on either condition, so a
 * team with no matching configuration still passes when its own id is in the filter. distinct
 * removes repeats when several configuration rows match one team. An optional text filter narrows
 * the result, and the page parameters set its size and sorting.
 */
package br.ufsc.bridge.pec.backend.module.ad.command;

import br.ufsc.bridge.pec.backend.module.graphql.ad.AtencaoDomiciliarEquipesAdRelacionadasFilter;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.configuracao.q4.QConfiguracoesAtendimentosDomiciliares;
import br.ufsc.bridge.pec.model.enums.TipoConfiguracoesAtendimentosDomiciliares;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe;
import br.ufsc.bridge.pec.model.equipe.q4.QTipoEquipe;

import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.jpa.impl.JPAQuery;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AtencaoDomiciliarEquipesRelacionadasQuery {

	private final DAO dao;

	public Page<Equipe> execute(AtencaoDomiciliarEquipesAdRelacionadasFilter filtro) {


		// Matches when the configuration's parent is one of the filter teams and its child is the
		// current team, with any relationship type.
		BooleanExpression emadEmapApoiam = Expressions.allOf(QConfiguracoesAtendimentosDomiciliares.configuracoesAtendimentosDomiciliares.identificadorNacionalEquipePai().id.in(filtro.getEquipesId())
				, QConfiguracoesAtendimentosDomiciliares.configuracoesAtendimentosDomiciliares.identificadorNacionalEquipeFilho().id.eq(QEquipe.equipe.id));
		// Reverse direction: the current team is the parent of a filter team, but only for APOIO
		// relationships.
		BooleanExpression emapApoiada = Expressions.allOf(QConfiguracoesAtendimentosDomiciliares.configuracoesAtendimentosDomiciliares.identificadorNacionalEquipeFilho().id.in(filtro.getEquipesId())
				, QConfiguracoesAtendimentosDomiciliares.configuracoesAtendimentosDomiciliares.identificadorNacionalEquipePai().id.eq(QEquipe.equipe.id)
				, QConfiguracoesAtendimentosDomiciliares.configuracoesAtendimentosDomiciliares.tipoRelacionamento.eq(TipoConfiguracoesAtendimentosDomiciliares.APOIO));

		// The where keeps a team when it is itself in the filter or when a configuration row
		// joined to it; a non-null configuration id means one of the two conditions matched.
		JPAQuery<Equipe> query = dao.queryFactory()
				.selectFrom(QEquipe.equipe).distinct()
				.innerJoin(QEquipe.equipe.tipoEquipe(), QTipoEquipe.tipoEquipe)
				.leftJoin(QConfiguracoesAtendimentosDomiciliares.configuracoesAtendimentosDomiciliares)
				.on(Expressions.anyOf(emadEmapApoiam, emapApoiada))
				.where(QEquipe.equipe.id.in(filtro.getEquipesId()).or(QConfiguracoesAtendimentosDomiciliares.configuracoesAtendimentosDomiciliares.id.isNotNull()));

		query.where(QEquipe.equipe.ativo.eq(Boolean.TRUE));

		// The text can match the team name, the team type name or the INE; blank text adds no
		// filter.
		if (StringUtils.isNotBlank(filtro.getQuery())) {
			query.where(
					QEquipe.equipe.nomeFiltro.filterBy(filtro.getQuery())
							.or(QTipoEquipe.tipoEquipe.nomeFiltro.filterBy(filtro.getQuery()))
							.or(QEquipe.equipe.ine.filterBy(filtro.getQuery()))
			);
		}

		// The client sort key nome is mapped to nomeFiltro.
		return SpringQueryWrapper.wrap(query).mapSort("nome", QEquipe.equipe.nomeFiltro).fetchPage(filtro.getPageParams());
	}

}

/*
 * Returns one page of CNES imports for a municipality, projected straight into ImportacaoCnesDto.
 * It can filter by the responsible professional's name, and the sort keys "data" and "responsavel"
 * are mapped to query columns.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import static br.ufsc.bridge.pec.backend.module.graphql.cnes.model.MImportacaoCnesDto.meta;
import static br.ufsc.bridge.pec.model.cnes.q4.QImportacaoCnes.importacaoCnes;
import static br.ufsc.bridge.pec.model.processo.q4.QProcesso.processo;
import static br.ufsc.bridge.pec.model.profissional.q4.QProfissional.profissional;

import br.ufsc.bridge.pec.backend.module.cnes.model.ImportacoesCnesFiltroDto;
import br.ufsc.bridge.pec.backend.module.graphql.cnes.model.ImportacaoCnesDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.querydsl.selection.Select;

import com.querydsl.jpa.impl.JPAQuery;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class ImportacaoCnesPagingQuery {

	@Autowired
	private DAO dao;

	public Page<ImportacaoCnesDto> execute(@NonNull Long municipioId, ImportacoesCnesFiltroDto filtro) {
		// Each as call maps one query column to the DTO property of the same meaning, so the DTO
		// is filled without loading the entities.
		Select<ImportacaoCnesDto> select = new Select<>(ImportacaoCnesDto.class);
		select.as(importacaoCnes.id, meta.id);
		select.as(importacaoCnes.dataImportacao, meta.dataImportacao);
		select.as(importacaoCnes.equipesAtualizadas, meta.equipesAtualizadas);
		select.as(importacaoCnes.equipesNovas, meta.equipesNovas);
		select.as(importacaoCnes.lotacoesAtualizadas, meta.lotacoesAtualizadas);
		select.as(importacaoCnes.lotacoesNovas, meta.lotacoesNovas);
		select.as(importacaoCnes.profissionaisAtualizados, meta.profissionaisAtualizados);
		select.as(importacaoCnes.profissionaisNovos, meta.profissionaisNovos);
		select.as(importacaoCnes.unidadesSaudeAtualizadas, meta.unidadesSaudeAtualizadas);
		select.as(importacaoCnes.unidadesSaudeNovas, meta.unidadesSaudeNovas);
		select.as(importacaoCnes.profissional().id, meta.profissionalId);
		select.as(importacaoCnes.processo().id, meta.processoId);
		select.as(importacaoCnes.municipio().id, meta.municipioId);

		JPAQuery<ImportacaoCnesDto> query = dao.queryFactory()
		.select(select)
		.from(importacaoCnes)
		.join(importacaoCnes.profissional(), profissional)
		.leftJoin(importacaoCnes.processo(), processo);
		query.where(importacaoCnes.municipio().id.eq(municipioId));

		// The name filter is applied only when the search text has something other than
		// whitespace.
		if (StringUtils.isNotBlank(filtro.getQuery())) {
			query.where(profissional.nomeFiltro.filterBy(filtro.getQuery()));
		}

		// Sorting by "data" orders by process start and then import date; "responsavel" orders by
		// the professional's name filter field. The page itself comes from the filter's page
		// parameters.
		return SpringQueryWrapper.wrap(query)
		.mapSort("data", processo.inicio, importacaoCnes.dataImportacao)
		.mapSort("responsavel", profissional.nomeFiltro)
		.fetchPage(filtro.getPageParams());
	}
}

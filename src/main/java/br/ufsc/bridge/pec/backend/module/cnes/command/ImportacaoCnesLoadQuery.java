package br.ufsc.bridge.pec.backend.module.cnes.command;

import static br.ufsc.bridge.pec.backend.module.graphql.cnes.model.MImportacaoCnesDto.meta;
import static br.ufsc.bridge.pec.model.cnes.q4.QImportacaoCnes.importacaoCnes;

import br.ufsc.bridge.pec.backend.module.graphql.cnes.model.ImportacaoCnesDto;
import br.ufsc.bridge.pec.backend.security.exception.HttpNotFound;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.querydsl.selection.Select;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * One CNES import, as the list of imports shows it (ImportacaoCnesPagingQuery).
 */
@Component
@RequiredArgsConstructor
public class ImportacaoCnesLoadQuery {

	private final DAO dao;

	public ImportacaoCnesDto execute(Long id) {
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
		ImportacaoCnesDto importacao = dao.queryFactory().select(select).from(importacaoCnes).where(importacaoCnes.id.eq(id)).fetchOne();
		if (importacao == null) {
			throw new HttpNotFound("Importação do CNES não encontrada.");
		}
		return importacao;
	}
}

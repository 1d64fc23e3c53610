/*
 * Closes a CNES import. It copies the import's counters from the context into the stored
 * ImportacaoCnes and sets its process to error or concluded, depending on whether a throwable was
 * passed. It writes the details, including any error, as JSON, persists both entities and
 * publishes an event with no data.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.module.cnes.cache.context.CnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.detalhes.v1.ErroDto;
import br.ufsc.bridge.pec.backend.module.cnes.exception.ValidacaoCnesException;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.cnes.ImportacaoCnes;
import br.ufsc.bridge.pec.model.processo.Processo;
import br.ufsc.bridge.pec.model.processo.StatusProcesso;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

@Component
public class ConcluirImportacaoCnes {

	private static final Logger log = LoggerFactory.getLogger(ConcluirImportacaoCnes.class);

	private final DAO dao;
	private final ObjectMapper objectMapper;
	private final ApplicationEventPublisher eventPublisher;

	public ConcluirImportacaoCnes(final DAO dao, final ObjectMapper objectMapper, final ApplicationEventPublisher eventPublisher) {
		super();
		this.dao = dao;
		this.objectMapper = objectMapper;
		this.eventPublisher = eventPublisher;
	}

	/**
	 * A null throwable means the import succeeded; the record is loaded by the import id held in
	 * the context.
	 */
	public ImportacaoCnes execute(CnesContext context, Throwable throwable) {
		ImportacaoCnes importacaoCnes = dao.safeFind(ImportacaoCnes.class, context.getImportacaoId());

		// Each counter is read once with get() here, so the stored numbers are the totals reached
		// when execute runs.
		importacaoCnes.setUnidadesSaudeNovas(context.getStats().getUnidadesNovas().get());
		importacaoCnes.setUnidadesSaudeAtualizadas(context.getStats().getUnidadesAtualizadas().get());
		importacaoCnes.setEquipesNovas(context.getStats().getEquipesNovas().get());
		importacaoCnes.setEquipesAtualizadas(context.getStats().getEquipesAtualizadas().get());
		importacaoCnes.setProfissionaisNovos(context.getStats().getProfissinaisNovos().get());
		importacaoCnes.setProfissionaisAtualizados(context.getStats().getProfissionaisAtualizados().get());
		importacaoCnes.setLotacoesNovas(context.getStats().getLotacoesNovas().get());
		importacaoCnes.setLotacoesAtualizadas(context.getStats().getLotacoesAtualizadas().get());
		importacaoCnes.setVinculacaoEquipesNovas(context.getStats().getVinculacoesEquipesNovas().get());
		importacaoCnes.setVinculacaoEquipesAtualizadas(context.getStats().getVinculacoesEquipesAtualizadas().get());

		Processo processo = importacaoCnes.getProcesso();
		if (throwable != null) {
			processo.setStatus(StatusProcesso.ERRO);
			// A validation error keeps its own message and is not logged. Any other error is
			// logged and shown as a generic message. The stack trace is stored in both cases.
			if (throwable instanceof ValidacaoCnesException) {
				context.getDetalhes().getContent().setErro(new ErroDto(throwable.getMessage(), ExceptionUtils.getStackTrace(throwable)));
			} else {
				log.error("Erro ao importar arquivo do CNES.", throwable);
				context.getDetalhes().getContent().setErro(new ErroDto("Erro inesperado.", ExceptionUtils.getStackTrace(throwable)));
			}
		} else {
			processo.setStatus(StatusProcesso.CONCLUIDO);
		}

		// A serialization failure is only logged, so status and counters are still saved while the
		// details field keeps its previous value.
		try {
			importacaoCnes.setDetalhes(objectMapper.writeValueAsString(context.getDetalhes()));
		} catch (JsonProcessingException e) {
			log.error("Erro ao serializar detalhes da importação do CNES.", e);
		}

		dao.persist(importacaoCnes);
		dao.persist(processo);

		// Published after both persist calls, so listeners run once the final state has been
		// handed to the DAO.
		eventPublisher.publishEvent(new ImportacaoCnesFinishedEvent());

		return importacaoCnes;
	}

	/**
	 * Evento disparado após processar a importação do CNES.
	 */
	public static class ImportacaoCnesFinishedEvent {
	}

}

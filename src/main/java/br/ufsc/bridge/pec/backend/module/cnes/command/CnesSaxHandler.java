/*
 * Streams a CNES XML document through SAX callbacks and turns each element's attributes into DTOs
 * through the reader. Finished records go to a producer obtained from the processor. startDocument
 * builds the shared CnesContext and opens the producer. startElement opens an establishment or
 * professional, or attaches child data (complexities, address, teams, team links, allocations) to
 * the record currently open. endElement sends that record and clears it, and endDocument finishes
 * the producer and stores the file's version. Parse state lives in instance fields, so
 * startDocument must run before any other callback.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.CnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.EquipeCnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.ProfissionalCnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.UnidadeSaudeCnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.model.EquipeCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.xml.ComplexidadeCnesXmlDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.xml.EnderecoCnesXmlDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.xml.EquipeCnesXmlDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.xml.IdentificacaoCnesXmlDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.xml.LotacaoCnesXmlDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.xml.ProfissionalCnesXmlDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.xml.UnidadeSaudeCnesXmlDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.xml.VinculacaoEquipesCnesXmlDto;
import br.ufsc.bridge.pec.backend.module.cnes.service.CnesCacheService;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CnesSaxHandler extends DefaultHandler {

	private final Long municipioId;
	private final UserPrincipal principal;
	private final CnesCacheService cacheService;
	private final CnesReader reader;
	private final CnesProcessor processor;

	/**
	 * Shared by the whole document; identification and data cache are filled in when IDENTIFICACAO
	 * is read.
	 */
	private CnesContext context;
	/**
	 * Hold the record currently being built; null before the first record and after each one is
	 * sent.
	 */
	private ProfissionalCnesContext profissionalCnesContext;
	private UnidadeSaudeCnesContext unidadeContext;
	private EquipeCnesContext equipeContext;
	private CnesProcessor.CnesProducer cnesProducer;

	@Override
	public void startDocument() {
		context = new CnesContext();
		context.setPrincipal(principal);
		context.setMunicipioImportacaoId(municipioId);
		// The stored version is put in the context before start, so the processor sees it when the
		// producer is created.
		context.setVersao(processor.loadVersao(municipioId));

		// The producer must exist before startElement, since the IDENTIFICACAO element is sent
		// through it right away.
		cnesProducer = processor.start(context);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("IDENTIFICACAO".equalsIgnoreCase(qName)) {
			processIdentificacao(attributes);
		} else if ("DADOS_GERAIS_ESTABELECIMENTOS".equalsIgnoreCase(qName)) {
			unidadeContext = new UnidadeSaudeCnesContext(reader.readUnidadeSaudeForm(new UnidadeSaudeCnesXmlDto(attributes)));
		} else if ("COMPLEXIDADE".equalsIgnoreCase(qName)) {
			// A COMPLEXIDADE element creates a new list, and the DADOS_COMPLEXIDADE elements after
			// it append to that list.
			unidadeContext.getUnidadeSaude().setComplexidadesSigla(new ArrayList<>());
		} else if ("DADOS_COMPLEXIDADE".equalsIgnoreCase(qName)) {
			unidadeContext.getUnidadeSaude().getComplexidadesSigla().add(reader.readComplexidadeSigla(new ComplexidadeCnesXmlDto(attributes)));
		} else if ("DADOS_ENDERECO".equalsIgnoreCase(qName)) {
			processEndereco(attributes);
		} else if ("DADOS_EQUIPES".equalsIgnoreCase(qName)) {
			EquipeCnesXmlDto equipeXml = new EquipeCnesXmlDto(attributes);
			EquipeCnesDto equipe = reader.readEquipeForm(equipeXml);
			// The team context changes only when the team has an INE; otherwise the previous one
			// stays, and later links attach to that INE.
			if (equipe.getIne() != null) {
				equipeContext = new EquipeCnesContext(equipe.getIne());
			}
			// The team is added to the establishment whether or not it has an INE.
			unidadeContext.getEquipes().add(equipe);
		} else if ("DADOS_VINCULACAO_EQUIPE".equalsIgnoreCase(qName)) {
			// A link pairs the INE of the current team context with the INE read from this
			// element.
			String ineEquipePrincipal = equipeContext.getIne();
			String ineEquipeVinculada = reader.readVinculacaoEquipes(new VinculacaoEquipesCnesXmlDto(attributes));
			unidadeContext.insertVinculacaoEquipes(ineEquipePrincipal, ineEquipeVinculada);
		} else if ("DADOS_PROFISSIONAIS".equalsIgnoreCase(qName)) {
			profissionalCnesContext = new ProfissionalCnesContext(reader.readProfissionalForm(new ProfissionalCnesXmlDto(attributes)));
		} else if ("DADOS_LOTACOES".equalsIgnoreCase(qName)) {
			profissionalCnesContext.getLotacoes().add(reader.readLotacao(new LotacaoCnesXmlDto(attributes)));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("DADOS_GERAIS_ESTABELECIMENTOS".equalsIgnoreCase(qName)) {
			// The establishment is sent whole at its closing tag, with its complexities, address
			// and teams; clearing it sends later address elements to the professional instead.
			cnesProducer.send(unidadeContext);
			unidadeContext = null;
		} else if ("DADOS_PROFISSIONAIS".equalsIgnoreCase(qName)) {
			cnesProducer.send(profissionalCnesContext);
			profissionalCnesContext = null;
		} else if ("DADOS_EQUIPE".equalsIgnoreCase(qName)) {
			equipeContext = null;
		}
	}

	@Override
	public void endDocument() {
		cnesProducer.finish();
		// The version saved is the one read from the IDENTIFICACAO element, not the one loaded in
		// startDocument.
		processor.salvarVersao(municipioId, this.context.getIdentificacao().getVersao());
	}

	private void processIdentificacao(Attributes attributes) {
		context.setIdentificacao(reader.readIdentificacao(new IdentificacaoCnesXmlDto(attributes)));
		// The cache is preloaded by the identification's IBGE code before the identification is
		// sent, so it is in place for the records that follow.
		context.setCache(cacheService.preloadDataCache(context.getIdentificacao().getIbge()));
		cnesProducer.send(context.getIdentificacao());
	}

	private void processEndereco(Attributes attributes) {
		// The address goes to the open establishment first, then to the open professional; with
		// neither open it is ignored.
		if (unidadeContext != null && unidadeContext.getUnidadeSaude() != null) {
			reader.readAndSetEnderecoUnidadeSaude(unidadeContext, new EnderecoCnesXmlDto(attributes));
		} else if (profissionalCnesContext != null && profissionalCnesContext.getProfissional() != null) {
			reader.readAndSetEnderecoProfissional(profissionalCnesContext, new EnderecoCnesXmlDto(attributes));
		}
	}

	public CnesSaxHandler(final Long municipioId, final UserPrincipal principal, final CnesCacheService cacheService, final CnesReader reader,
			final CnesProcessor processor) {
		super();
		this.municipioId = municipioId;
		this.principal = principal;
		this.cacheService = cacheService;
		this.reader = reader;
		this.processor = processor;
	}

	// ******************************** GETTERS/SETTERS ********************************

	public CnesContext getContext() {
		return context;
	}

	public ProfissionalCnesContext getProfissionalCnesContext() {
		return profissionalCnesContext;
	}

	public UnidadeSaudeCnesContext getUnidadeContext() {
		return unidadeContext;
	}

	/**
	 * Lets a caller set the team context that later DADOS_VINCULACAO_EQUIPE elements use as the
	 * principal team.
	 */
	public void setEquipeContext(final EquipeCnesContext equipeContext) {
		this.equipeContext = equipeContext;
	}

}

/*
 * Manages a municipality's certificate configuration across five integrations (RNDS, CADSUS, PDM,
 * SINAN, e-SUS Regulação), each reached through its own WebClientCertificadoService. Saving and
 * connection checks build one set of credentials from the input and the municipality. They then
 * visit the services in the same fixed order and touch only those the input lists. Save persists a
 * new ConfiguracaoCertificado with per-service flags and audits it. Remove drops each client for
 * the municipality, audits, deletes the entity and may cancel the RNDS routines. At application
 * startup, every stored configuration is handed to all five client services.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service;

import static br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.ServicosCertificadoEnum.CADSUS;
import static br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.ServicosCertificadoEnum.ESUS_REGULACAO;
import static br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.ServicosCertificadoEnum.PDM;
import static br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.ServicosCertificadoEnum.RNDS;
import static br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.ServicosCertificadoEnum.SINAN;

import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto;
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.ServicosCertificadoEnum;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.command.ConfiguracaoCertificadoHabilitadoQuery;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.command.InicializacaoCertificadoQuery;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.exception.ConfiguracaoCertificadoValidationException;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.ConfiguracaoCertificadoInput;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.CredenciaisCertificadoDto;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.InicializacaoCertificadoDto;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.ValidationErrorDto;
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.municipal.certificado.model.ConfiguracaoCertificadoDto;
import br.ufsc.bridge.pec.backend.module.rnds.command.RndsHabilitadoQuery;
import br.ufsc.bridge.pec.backend.module.rnds.service.RndsService;
import br.ufsc.bridge.pec.converter.CypherConverter;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum;
import br.ufsc.bridge.pec.model.configuracao.ConfiguracaoCertificado;
import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.papel.AdministradorMunicipal;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@Component
@AllArgsConstructor(onConstructor = @__({@Autowired}))
@Slf4j
public class ConfiguracaoCertificadoService {
	
	private final DAO dao;
	private final AuditoriaService auditoriaService;
	private final RndsService rndsService;
	private final RndsHabilitadoQuery rndsHabilitadoQuery;
	private final ConfiguracaoCertificadoHabilitadoQuery configuracaoCertificadoHabilitadoQuery;
	private final InicializacaoCertificadoQuery inicializacaoCertificadoQuery;
	private final RndsWebClientService rndsWebClientService;
	private final CadsusWebClientService cadsusWebClientService;
	private final FarmaciaWebClientService farmaciaWebClientService;
	private final SinanWebClientService sinanWebClientService;
	private final EsusRegulacaoWebClientService esusRegulacaoWebClientService;
	
	// Services are enabled first, so the flags and the inclusion and validity dates they set are
	// on the entity before persist. The audit text is built from those flags, so it names only
	// services whose client reported active.
	@Transactional
	public ConfiguracaoCertificado save(ConfiguracaoCertificadoInput inputDto, Long municipioId, Long admMunicipal) {
		
		Localidade localidade = dao.find(Localidade.class, municipioId);
		ConfiguracaoCertificado configuracaoCertificado = new ConfiguracaoCertificado();
		// createCredenciais reads the Localidade's id and its UF sigla, so the municipality must
		// be found before this point.
		habilitarServicos(inputDto, createCredenciais(inputDto, localidade), configuracaoCertificado);		
		configuracaoCertificado.setAdmMunicipal(dao.getReference(AdministradorMunicipal.class, admMunicipal));
		configuracaoCertificado.setLocalidade(localidade);
		configuracaoCertificado.setDataHabilitacao(Instant.now());
		configuracaoCertificado.setNomeCertificado(inputDto.getPathCertificado());
		// Only the form converted by CypherConverter is kept on the entity, not the password as
		// typed.
		configuracaoCertificado.setSenhaCertificado(CypherConverter.getInstance().convertToDatabaseColumn(inputDto.getSenhaCertificado()));
		configuracaoCertificado.setIdSolicitante(inputDto.getIdSolicitante());		
		
		dao.persist(configuracaoCertificado);
		
		auditoriaService.audit(AuditoriaEventoDto.builder()
				.tipo(AuditoriaEventosTipoEnum.ACAO)
				.detalhes("Habilitação do certificado \"" + inputDto.getPathCertificado() + "\"" + createAuditMessage(configuracaoCertificado))				
				.build());
		
		return configuracaoCertificado;				
	}
	
	// Each enabled service overwrites the inclusion and validity dates, so the entity keeps the
	// dates of the last requested service in the order RNDS, CADSUS, PDM, SINAN, e-SUS Regulação.
	// For example, if RNDS and SINAN are requested, the dates come from the SINAN client.
	private void habilitarServicos(ConfiguracaoCertificadoInput inputDto,
			CredenciaisCertificadoDto credenciais, ConfiguracaoCertificado configuracaoCertificado) {
		
		configuracaoCertificado.setRndsHabilitado(habilitarServico(inputDto, RNDS, rndsWebClientService, credenciais, configuracaoCertificado));
		configuracaoCertificado.setCadsusHabilitado(habilitarServico(inputDto, CADSUS, cadsusWebClientService, credenciais, configuracaoCertificado));
		configuracaoCertificado.setFarmaciaHabilitado(habilitarServico(inputDto, PDM, farmaciaWebClientService, credenciais, configuracaoCertificado));
		configuracaoCertificado.setSinanHabilitado(habilitarServico(inputDto, SINAN, sinanWebClientService, credenciais, configuracaoCertificado));
		configuracaoCertificado.setEsusRegulacaoHabilitado(habilitarServico(inputDto, ESUS_REGULACAO, esusRegulacaoWebClientService, credenciais, configuracaoCertificado));
		
		// The RNDS routines are created whenever RNDS was requested, whatever isActive returned
		// for its client.
		if (inputDto.getServicos().contains(RNDS)) {
			rndsService.createRotinaEnvio();
			rndsService.createRotinaRegistrosPendentes();
		}
	}
	
	// Returns false without calling the client service when the service is not requested.
	// Otherwise it registers the credentials through add, copies the client's dates onto the
	// entity and returns whether the client came up active.
	private boolean habilitarServico(ConfiguracaoCertificadoInput inputDto, ServicosCertificadoEnum servico, WebClientCertificadoService<?> webClientService,
			CredenciaisCertificadoDto credenciais, ConfiguracaoCertificado configuracaoCertificado) {
		
		if (!inputDto.getServicos().contains(servico)) {
			return false;
		}
				
		WebClientCertificado webClient = webClientService.add(credenciais);
		configuracaoCertificado.setDataInclusao(webClient.getInclusaoCertificado());
		configuracaoCertificado.setDataValidadeCertificado(webClient.getValidadeCertificado());
		return webClient.isActive();
	}
	
	public ConfiguracaoCertificado loadConfiguracaoCertificadoHabilitado(Long municipioId) {
		return configuracaoCertificadoHabilitadoQuery.execute(municipioId);
	}
	
	// Runs once the application is ready. The stored configurations are loaded a single time and
	// the same list goes to each client service, which applies its own enablement rule.
	@EventListener(ApplicationReadyEvent.class)
	public void initializeCertificados() {
		
		List<InicializacaoCertificadoDto> configuracoesCertificado = inicializacaoCertificadoQuery.execute();
		rndsWebClientService.initializeCertificados(configuracoesCertificado);
		cadsusWebClientService.initializeCertificados(configuracoesCertificado);
		farmaciaWebClientService.initializeCertificados(configuracoesCertificado);
		sinanWebClientService.initializeCertificados(configuracoesCertificado);
		esusRegulacaoWebClientService.initializeCertificados(configuracoesCertificado);
	}
	
	// Tries each requested service with validateConnection, not add, so nothing is registered.
	// Active services are collected, and each failure's message goes to that service's own field
	// of a ValidationErrorDto. The call succeeds if at least one service connects. For example,
	// with RNDS active and CADSUS failing it returns [RNDS] and the CADSUS error is dropped.
	@Transactional
	public List<ServicosCertificadoEnum> validateConnection(ConfiguracaoCertificadoInput inputDto, Long municipioId) {
		
		Localidade localidade = dao.find(Localidade.class, municipioId);
		CredenciaisCertificadoDto credenciais = createCredenciais(inputDto, localidade);
		List<ServicosCertificadoEnum> servicosConectados = new ArrayList<>();
		ValidationErrorDto messageErrorDto = new ValidationErrorDto();
		
		validateConnectionServico(inputDto, RNDS, rndsWebClientService, credenciais, servicosConectados, messageErrorDto::setRndsError);
		validateConnectionServico(inputDto, CADSUS, cadsusWebClientService, credenciais, servicosConectados, messageErrorDto::setCadsusError);
		validateConnectionServico(inputDto, PDM, farmaciaWebClientService, credenciais, servicosConectados, messageErrorDto::setPdmError);
		validateConnectionServico(inputDto, SINAN, sinanWebClientService, credenciais, servicosConectados, messageErrorDto::setSinanError);
		validateConnectionServico(inputDto, ESUS_REGULACAO, esusRegulacaoWebClientService, credenciais, servicosConectados, messageErrorDto::setEsusRegulacaoError);
		
		// A request that lists no services also ends here, throwing with an error DTO that has no
		// fields set.
		if (servicosConectados.isEmpty()) {
			throw new ConfiguracaoCertificadoValidationException(messageErrorDto);
		} else {
			return servicosConectados;
		}
	}
	
	// errorSetter is the setter for this service's field in the ValidationErrorDto. A service that
	// was not requested leaves both the list and its field unchanged.
	private void validateConnectionServico(ConfiguracaoCertificadoInput inputDto, ServicosCertificadoEnum servico, WebClientCertificadoService<?> webClientService,
			CredenciaisCertificadoDto credenciais, List<ServicosCertificadoEnum> servicosConectados, Consumer<String> errorSetter) {
		
		if (inputDto.getServicos().contains(servico)) {
			WebClientCertificado webClient = webClientService.validateConnection(credenciais);
			if (webClient.isActive()) {
				servicosConectados.add(servico);
			} else {
				errorSetter.accept(webClient.getError());
			}
		}		
	}
	
	private CredenciaisCertificadoDto createCredenciais(ConfiguracaoCertificadoInput inputDto, Localidade localidade) {
		return new CredenciaisCertificadoDto(inputDto.getPathCertificado(), inputDto.getSenhaCertificado(), localidade.getId(), localidade.getUf().getSigla());
	}
	
	// Checks the SSL token only for services flagged enabled in the DTO, in the fixed order, and
	// gathers the non-null messages. It returns null, not an empty list, when there are no errors.
	public List<String> validateSslToken(ConfiguracaoCertificadoDto certificadoDto) {
		List<String> errorsList = new ArrayList<>();		
		Long municipioId = certificadoDto.getMunicipioId();
		
		addSslTokenError(errorsList, certificadoDto.isRndsHabilitado(),  rndsWebClientService, municipioId);
		addSslTokenError(errorsList, certificadoDto.isCadsusHabilitado(),  cadsusWebClientService, municipioId);
		addSslTokenError(errorsList, certificadoDto.isFarmaciaHabilitado(),  farmaciaWebClientService, municipioId);
		addSslTokenError(errorsList, certificadoDto.isSinanHabilitado(),  sinanWebClientService, municipioId);
		addSslTokenError(errorsList, certificadoDto.isEsusRegulacaoHabilitado(),  esusRegulacaoWebClientService, municipioId);
		
		if (!errorsList.isEmpty()) {
			return errorsList;
		} else {
			return null;
		}
	}
	
	// A null message from the client service counts as success and adds nothing.
	private void addSslTokenError(List<String> errorsList, boolean habilitado, WebClientCertificadoService<?> webClientService, Long municipioId) {
		
		if (!habilitado) {
			return;
		}
		
		String errorMessage = webClientService.validateSslToken(municipioId);
		if (errorMessage != null) {
			errorsList.add(errorMessage);
		}
	}
		
	// safeFind loads the configuration, then each client service drops its entry for the
	// municipality. The audit must read the entity's name and flags, so it runs before safeRemove.
	@Transactional
	public void remove(Long configuracaoCertificadoId) {	
		ConfiguracaoCertificado configuracaoCertificado = dao.safeFind(ConfiguracaoCertificado.class, configuracaoCertificadoId);
		
		rndsWebClientService.remove(configuracaoCertificado.getLocalidade().getId());
		cadsusWebClientService.remove(configuracaoCertificado.getLocalidade().getId());
		farmaciaWebClientService.remove(configuracaoCertificado.getLocalidade().getId());
		sinanWebClientService.remove(configuracaoCertificado.getLocalidade().getId());
		esusRegulacaoWebClientService.remove(configuracaoCertificado.getLocalidade().getId());
		
		auditoriaService.audit(AuditoriaEventoDto.builder()
				.tipo(AuditoriaEventosTipoEnum.ACAO)
				.detalhes("Desabilitação do certificado \"" + configuracaoCertificado.getNomeCertificado() + "\"" + createAuditMessage(configuracaoCertificado))				
				.build());
		
		dao.safeRemove(configuracaoCertificado);
		
		// The RNDS routines and queue are cancelled only when this certificate had RNDS on (a null
		// flag counts as off) and rndsHabilitadoQuery returns false after the removal.
		if (Boolean.TRUE.equals(configuracaoCertificado.getRndsHabilitado()) && !rndsHabilitadoQuery.execute()) {
			rndsService.cancelRotinasAndClearQueue();
		}
	}
	
	// Builds the list of enabled services as phrases in fixed order. RNDS and SINAN enabled give "
	// na RNDS e no SINAN". Nothing enabled gives an empty suffix.
	private String createAuditMessage(ConfiguracaoCertificado configuracaoCertificado) {
		
		List<String> servicos = new ArrayList<>();
		addServicoHabilitado(servicos, configuracaoCertificado.getRndsHabilitado(), "na RNDS");
		addServicoHabilitado(servicos, configuracaoCertificado.getCadsusHabilitado(), "no CADSUS");
		addServicoHabilitado(servicos, configuracaoCertificado.getFarmaciaHabilitado(), "no PDM");
		addServicoHabilitado(servicos, configuracaoCertificado.getSinanHabilitado(), "no SINAN");
		addServicoHabilitado(servicos, configuracaoCertificado.getEsusRegulacaoHabilitado(), "no e-SUS Regulação");
		
		return joinServicosAuditMessage(servicos);
	}
	
	private void addServicoHabilitado(List<String> servicos, Boolean habilitado, String descricao) {
		
		if (Boolean.TRUE.equals(habilitado)) {
			servicos.add(descricao);
		}
	}
	
	// Joins with commas and puts " e " before the last item, with a leading space. It removes the
	// last element from the list passed in. Example: [na RNDS, no CADSUS, no PDM] loses "no PDM",
	// the rest joins as "na RNDS, no CADSUS", and the result is " na RNDS, no CADSUS e no PDM".
	private String joinServicosAuditMessage(List<String> servicos) {
		
		if (servicos.isEmpty()) {
			return "";
		}
		
		String ultimoServico = servicos.remove(servicos.size() - 1);
		if (servicos.isEmpty()) {
			return " " + ultimoServico;
		} else {
			return " " + String.join(", ", servicos) + " e " + ultimoServico;
		}
	}
}

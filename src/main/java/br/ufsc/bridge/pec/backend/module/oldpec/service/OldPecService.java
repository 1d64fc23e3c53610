/*
 * Exposes the legacy integration operations to the rest of the backend as one Spring component.
 * Every public method except generateZip forwards its arguments to exactly one injected
 * integration service and hands back whatever that service returns, so the delegate decides
 * behaviour, validation and thrown exceptions. The class holds no mutable state, and its
 * collaborators are final fields filled by the Lombok-generated constructor. generateZip is the
 * only method with its own logic. It asks the export service for a zip stream, records a history
 * entry for the requesting user, copies the stream into a byte array and maps failures to HTTP
 * exceptions.
 */
package br.ufsc.bridge.pec.backend.module.oldpec.service;

import br.ufsc.bridge.auditoria.exception.AuditoriaEventoPdfNaoSuportadoException;
import br.ufsc.bridge.auditoria.exception.AuditoriaEventoSemDadoException;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.integration.AcompanhamentoIntegrationEsusService;
import br.ufsc.bridge.pec.backend.integration.ArquivoTemporarioIntegrationEsusService;
import br.ufsc.bridge.pec.backend.integration.AtendimentoInativoIntegrationEsusService;
import br.ufsc.bridge.pec.backend.integration.AuditoriaIntegrationEsusService;
import br.ufsc.bridge.pec.backend.integration.ConfiguracaoIntegrationEsusService;
import br.ufsc.bridge.pec.backend.integration.EvolucaoSoapIntegrationEsusService;
import br.ufsc.bridge.pec.backend.integration.ExportacaoZipEsusService;
import br.ufsc.bridge.pec.backend.integration.PrescricaoMedicamentoEsusService;
import br.ufsc.bridge.pec.backend.integration.ReportWriteableCsv;
import br.ufsc.bridge.pec.backend.integration.ReportWriterCsvIntegrationEsusService;
import br.ufsc.bridge.pec.backend.integration.SinanNotificacaoIntegrationEsusService;
import br.ufsc.bridge.pec.backend.integration.TransmissaoIntegrationEsusService;
import br.ufsc.bridge.pec.backend.integration.UnificacaoCadastroIntegrationEsusService;
import br.ufsc.bridge.pec.backend.integration.VacinacaoIntegrationEsusService;
import br.ufsc.bridge.pec.backend.integration.model.AtendimentoInativoDto;
import br.ufsc.bridge.pec.backend.integration.model.ImportacaoZipState;
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAcompanhamentoPreNatalDto;
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAcompanhamentoPuericulturaDto;
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAcompanhamentoVacinacaoDto;
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAtendimentoIndividualDto;
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAtendimentoVacinacaoDto;
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoFichaSinanDto;
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoMedicamentosDto;
import br.ufsc.bridge.pec.backend.integration.model.ReimpressaoReceitaMedicamentosDto;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioInconsistenciaFiltro;
import br.ufsc.bridge.pec.backend.integration.model.VacinacaoUltimaVacinaDto;
import br.ufsc.bridge.pec.backend.integration.model.VacinacaoUltimaVacinaFilter;
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaFiltroDto;
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;
import br.ufsc.bridge.pec.backend.security.exception.HttpInternalServerError;
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporario;
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioFormatoEnum;
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioIdentificadorEnum;
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioStatusEnum;
import br.ufsc.bridge.report.exception.JasperReportException;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

import lombok.RequiredArgsConstructor;

@Component
@RequiredArgsConstructor
public class OldPecService {
	@SuppressWarnings("unused")
	private static final Logger log = LoggerFactory.getLogger(OldPecService.class);

	/**
	 * Lombok's constructor injects each of the thirteen final collaborators below, and the public
	 * methods use only these.
	 */
	private final AuditoriaIntegrationEsusService auditoriaIntegrationEsusService;
	private final ConfiguracaoIntegrationEsusService configuracaoIntegrationEsusService;
	private final TransmissaoIntegrationEsusService transmissaoIntegrationEsusService;
	private final ExportacaoZipEsusService exportacaoZipEsusService;
	private final SinanNotificacaoIntegrationEsusService sinanNotificacaoIntegrationEsusService;
	private final EvolucaoSoapIntegrationEsusService evolucaoSoapIntegrationEsusService;
	private final UnificacaoCadastroIntegrationEsusService unificacaoCadastroIntegrationEsusService;
	private final PrescricaoMedicamentoEsusService prescricaoMedicamentoEsusService;
	private final AcompanhamentoIntegrationEsusService acompanhamentoIntegrationEsusService;
	private final VacinacaoIntegrationEsusService vacinacaoIntegrationEsusService;
	private final ArquivoTemporarioIntegrationEsusService arquivoTemporarioIntegrationEsusService;
	private final ReportWriterCsvIntegrationEsusService reportWriterCsvIntegrationEsusService;
	private final AtendimentoInativoIntegrationEsusService atendimentoInativoIntegrationEsusService;

	/**
	 * The import state is read through getImportacaoArquivo, which uses the same transmission
	 * service.
	 */
	public void importarFichas(MultipartFile file) {
		transmissaoIntegrationEsusService.importarFichas(file);
	}

	public ImportacaoZipState getImportacaoArquivo() {
		return transmissaoIntegrationEsusService.importacaoArquivo();
	}

	public void reloadConfiguracoes() {
		configuracaoIntegrationEsusService.reload();
	}

	/**
	 * Returns the report as raw bytes, and the transmission service owns its format and filtering.
	 */
	public byte[] gerarRelatorioInconsistencia(RelatorioInconsistenciaFiltro filtro) {
		return transmissaoIntegrationEsusService.gerarRelatorioInconsistenciaFichas(filtro);
	}

	public byte[] gerarFichaSinan(ImpressaoFichaSinanDto impressaoFichaSinanDto) {
		return sinanNotificacaoIntegrationEsusService.gerarFichaSinan(impressaoFichaSinanDto);
	}

	/**
	 * Batch generation and the send-time change take no arguments, so the transmission service
	 * resolves what they act on.
	 */
	public void gerarLote() {
		transmissaoIntegrationEsusService.gerarLote();
	}

	/**
	 * Processing and the pending-revision reset below both go to the audit service, as does
	 * imprimirAuditoria at the end of the class.
	 */
	public void processAuditoria(AuditoriaFiltroDto filter) {
		auditoriaIntegrationEsusService.process(filter);
	}


	public void marcaTodasRevisoesPendentesComoNaoProcessado() {

		auditoriaIntegrationEsusService.marcaTodasRevisoesPendentesComoNaoProcessado();
	}


	public void alterarHorarioEnvio() {
		transmissaoIntegrationEsusService.alterarHorarioEnvio();
	}

	/**
	 * Builds the export zip for the given id and returns its full contents as bytes. userPrincipal
	 * supplies the professional id, the name and the optional CBO id stored in the history entry.
	 */
	public byte[] generateZip(Long id, UserPrincipal userPrincipal) {
		// Every exception raised in this block, except HttpBadRequest, leaves as
		// HttpInternalServerError, with the original kept as cause.
		try {
			ByteArrayInputStream zip = exportacaoZipEsusService.generateZip(id);
			// A null stream from the export service is answered with HttpBadRequest saying a
			// generation is already running, and this happens before any history is saved.
			if (zip == null) {
				throw new HttpBadRequest("Já existe uma geração em andamento, tente novamente mais tarde.");
			} else {
				// A principal without an access object has no CBO, so the history entry is saved
				// with a null CBO id instead of failing.
				Long idCbo = (userPrincipal.getAcesso() != null) ? userPrincipal.getAcesso().getCboId() : null;
				// History is written before the stream is copied, so a failure while reading still
				// leaves the entry saved and reaches the caller as HttpInternalServerError.
				exportacaoZipEsusService.saveHistorico(id,
						userPrincipal.getUsuario().getProfissionalId(),
						userPrincipal.getUsuario().getNome(),
						idCbo
				);
				// For a ByteArrayInputStream, available() is the count of unread bytes and a
				// single read copies all of them. A 2048-byte zip therefore yields a 2048-byte
				// array filled in one call.
				byte[] byteArray = new byte[zip.available()];
				zip.read(byteArray);
				return byteArray;
			}
		} catch (HttpBadRequest e) {
			throw e;
		} catch (Exception e) {
			throw new HttpInternalServerError("Erro inesperado ao gerar zip. Favor entrar em contato com o suporte.", e);
		}
	}

	/**
	 * Passes the principal through so the unification service acts for the current user, together
	 * with the master id and the ids to merge.
	 */
	public void unificaCadastros(Long idCidadaoMaster, Collection<Long> cidadaoIds, UserPrincipal userPrincipal) {
		unificacaoCadastroIntegrationEsusService.unificaCadastros(idCidadaoMaster, cidadaoIds, userPrincipal);
	}

	public byte[] imprimirAtendimentoIndividual(ImpressaoAtendimentoIndividualDto impressaoAtendimentoIndividualDto) {
		return evolucaoSoapIntegrationEsusService.imprimirAtendimentoIndividual(impressaoAtendimentoIndividualDto);
	}

	public byte[] imprimirAtendimentoVacinacao(ImpressaoAtendimentoVacinacaoDto dto) {
		return evolucaoSoapIntegrationEsusService.imprimirAtendimentoVacinacao(dto);
	}

	/**
	 * The digital-signature variants take the same DTOs as the plain prints above and go to the
	 * same evolution service.
	 */
	public byte[] imprimirAtendimentoIndividualParaAssinaturaDigital(ImpressaoAtendimentoIndividualDto impressaoAtendimentoIndividualDto) {
		return evolucaoSoapIntegrationEsusService.imprimirAtendimentoIndividualParaAssinaturaDigital(impressaoAtendimentoIndividualDto);
	}

	public byte[] imprimirAtendimentoVacinacaoParaAssinaturaDigital(ImpressaoAtendimentoVacinacaoDto dto) {
		return evolucaoSoapIntegrationEsusService.imprimirAtendimentoVacinacaoParaAssinaturaDigital(dto);
	}

	/**
	 * numeroSncr goes to the prescription service alongside the filter, while reprinting below
	 * takes only its own DTO.
	 */
	public byte[] imprimirMedicamentos(ImpressaoMedicamentosDto filter, String numeroSncr) {
		return prescricaoMedicamentoEsusService.imprimirMedicamentos(filter, numeroSncr);
	}

	public byte[] reimprimirMedicamentos(ReimpressaoReceitaMedicamentosDto filter) {
		return prescricaoMedicamentoEsusService.reimprimirMedicamentos(filter);
	}

	public byte[] imprimirAcompanhamentoPreNatal(ImpressaoAcompanhamentoPreNatalDto impressaoAcompanhamentoPreNatalDto) {
		return acompanhamentoIntegrationEsusService.imprimirAcompanhamentoPreNatal(impressaoAcompanhamentoPreNatalDto);
	}

	public byte[] imprimirAcompanhamentoVacinacao(ImpressaoAcompanhamentoVacinacaoDto impressaoAcompanhamentoVacinacaoDto) {
		return acompanhamentoIntegrationEsusService.imprimirAcompanhamentoVacinacao(impressaoAcompanhamentoVacinacaoDto);
	}

	/**
	 * Unlike the prenatal and vaccination prints, the childcare follow-up print also receives the
	 * current principal.
	 */
	public byte[] imprimirAcompanhamentoPuericultura(ImpressaoAcompanhamentoPuericulturaDto impressaoAcompanhamentoPuericulturaDto, UserPrincipal userPrincipal) {
		return acompanhamentoIntegrationEsusService.imprimirAcompanhamentoPuericultura(impressaoAcompanhamentoPuericulturaDto, userPrincipal);
	}

	/**
	 * The vaccination queries share one filter type, and the vaccination service decides the
	 * result sizes and the overdue rule.
	 */
	public List<VacinacaoUltimaVacinaDto> loadUltimasTresVacinasAplicadas(VacinacaoUltimaVacinaFilter seletor) {
		return vacinacaoIntegrationEsusService.loadUltimasTresVacinasAplicadas(seletor);
	}

	public VacinacaoUltimaVacinaDto loadUltimaVacinaAprazada(VacinacaoUltimaVacinaFilter seletor) {
		return vacinacaoIntegrationEsusService.loadUltimaVacinaAprazada(seletor);
	}

	public Boolean hasVacinaAtrasada(VacinacaoUltimaVacinaFilter seletor) {
		return vacinacaoIntegrationEsusService.hasVacinaAtrasada(seletor);
	}

	/**
	 * Replaces both the stored content and the status of the temporary file identified by
	 * idArquivo in one delegated call.
	 */
	public void updateArquivoAndStatus(Long idArquivo, byte[] arquivo, ArquivoTemporarioStatusEnum status) {
		arquivoTemporarioIntegrationEsusService.updateArquivoTemporarioAndStatus(idArquivo, arquivo, status);
	}

	/**
	 * Creates the temporary-file record in the processing state for the user and returns it.
	 * Callers can then pass the entity to updateArquivoStatus, or its id to
	 * updateArquivoAndStatus.
	 */
	public ArquivoTemporario saveArquivoAsProcessando(Long idUsuario, ArquivoTemporarioIdentificadorEnum identificador, ArquivoTemporarioFormatoEnum formato) {
		return arquivoTemporarioIntegrationEsusService.saveArquivoTemporarioAsProcessando(idUsuario, identificador, formato);
	}
	public void updateArquivoStatus(ArquivoTemporario arquivoTemporario, ArquivoTemporarioStatusEnum status) {
		arquivoTemporarioIntegrationEsusService.updateStatusArquivoTemporario(arquivoTemporario, status);
	}

	/**
	 * UnsupportedEncodingException from the CSV writer propagates unchanged, unlike generateZip,
	 * which wraps its failures.
	 */
	public ReportWriteableCsv reportWriterCsv(Map<String, Object> parametros) throws UnsupportedEncodingException {
		return reportWriterCsvIntegrationEsusService.reportWriterCsv(parametros);
	}

	/**
	 * Reuses the individual-care print DTO as the key for looking up the inactive-care data.
	 */
	public AtendimentoInativoDto getAtendimentoInativoDto(ImpressaoAtendimentoIndividualDto dto) {
		return atendimentoInativoIntegrationEsusService.getAtendimentoInativoDto(dto);
	}

	/**
	 * The Jasper and audit exceptions are checked and declared, so callers must handle them, and
	 * nothing here converts them to HTTP errors.
	 */
	public byte[] imprimirAuditoria(AuditoriaFiltroDto auditoriaFiltroDto) throws JasperReportException, AuditoriaEventoSemDadoException, AuditoriaEventoPdfNaoSuportadoException {
	    return auditoriaIntegrationEsusService.imprimirAuditoria(auditoriaFiltroDto);
	}
}

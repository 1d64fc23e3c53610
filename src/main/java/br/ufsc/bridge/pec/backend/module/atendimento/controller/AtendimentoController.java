/*
 * Serves clinical printouts as PDF byte arrays and handles uploading and downloading of attached
 * files under /api/atendimento. Each print endpoint except the SINAN one first builds an
 * AuthContext from the authenticated principal and checks a resource permission, a CBO occupation
 * list, or both. It then hands the input and principal to a report service and wraps the returned
 * bytes in a 200 response with an application/pdf content type. Uploads pass an access check and a
 * validator, are turned into an ArquivoCreateInput, and are stored through a timed call that
 * returns a uuid. Downloads fetch that uuid back with its stored content type.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.controller;

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth.AcessoCbo;
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboGroup;
import br.ufsc.bridge.pec.backend.common.cbo.NivelCboKt;
import br.ufsc.bridge.pec.backend.common.util.FileTypeDetector;
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAcompanhamentoPreNatalDto;
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoMedicamentosDto;
import br.ufsc.bridge.pec.backend.integration.model.ReimpressaoReceitaMedicamentosDto;
import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service.ImpressaoAcompanhamentoPreNatalService;
import br.ufsc.bridge.pec.backend.module.acompanhamentopuericultura.model.ImpressaoAcompanhamentoPuericulturaInput;
import br.ufsc.bridge.pec.backend.module.acompanhamentopuericultura.service.AcompanhamentoPuericulturaService;
import br.ufsc.bridge.pec.backend.module.arquivo.model.ArquivoCreateInput;
import br.ufsc.bridge.pec.backend.module.arquivo.model.ArquivoDto;
import br.ufsc.bridge.pec.backend.module.arquivo.security.AnexoArquivoAccessChecker;
import br.ufsc.bridge.pec.backend.module.arquivo.service.ArquivoCreateService;
import br.ufsc.bridge.pec.backend.module.arquivo.service.ArquivoGetService;
import br.ufsc.bridge.pec.backend.module.arquivo.validator.AnexoArquivoValidator;
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.ImpressaoAtendimentoInput;
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.ImpressaoMChatInput;
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.service.MChatService;
import br.ufsc.bridge.pec.backend.module.atendimento.service.ImpressaoAtendimentoService;
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.model.ImpressaoFichaSinanInput;
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.service.FichaNotificacaoCasoSuspeitoService;
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.MedicamentosService;
import br.ufsc.bridge.pec.backend.module.usuario.model.ImpressaoAcompanhamentoVacinacaoInput;
import br.ufsc.bridge.pec.backend.module.vacinacao.service.AcompanhamentoVacinacaoService;
import br.ufsc.bridge.pec.backend.security.AuthContext;
import br.ufsc.bridge.pec.backend.security.exception.HttpInternalServerError;
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException;
import br.ufsc.bridge.report.exception.JasperReportException;

import java.time.Period;
import java.util.concurrent.ExecutionException;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.val;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.annotation.AuthenticationPrincipal;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/api/atendimento")
@AllArgsConstructor(access = AccessLevel.PROTECTED)
public class AtendimentoController {

    private static final Logger log = LoggerFactory.getLogger(AtendimentoController.class);
    /**
     * Lombok's protected all-args constructor skips the static logger and takes these thirteen
     * services in declaration order, so reordering or adding fields changes its signature for any
     * code that builds the controller directly.
     */
    @Autowired
    private FichaNotificacaoCasoSuspeitoService fichaNotificacaoCasoSuspeitoService;
    @Autowired
    private ImpressaoAtendimentoService impressaoAtendimentoService;
    @Autowired
    private MedicamentosService prescricaoService;
    @Autowired
    private ImpressaoAcompanhamentoPreNatalService impressaoAcompanhamentoPreNatalService;
    @Autowired
    private AcompanhamentoVacinacaoService acompanhamentoVacinacaoService;
    @Autowired
    private AcompanhamentoPuericulturaService acompanhamentoPuericulturaService;
    @Autowired
    private ArquivoCreateService arquivoCreateService;
    @Autowired
    private AnexoArquivoValidator anexoArquivoValidator;
    @Autowired
    private ArquivoGetService arquivoGetService;
    @Autowired
    private MChatService mChatService;
    @Autowired
    private AnexoArquivoAccessChecker anexoArquivoAccessChecker;
    @Autowired
    private FileTypeDetector fileTypeDetector;
    @Autowired
    private InstrumentationService instrumentationService;

    @PostMapping("gerarFichaSinan")
    public ResponseEntity<byte[]> fichaSinan(@RequestBody ImpressaoFichaSinanInput impressaoFichaSinanInput,
            @AuthenticationPrincipal UserPrincipal userPrincipal) {

        // No AuthContext check runs in this method; the input and the principal go straight to the
        // service, whose bytes become the PDF body.
        var fichaSinan = this.fichaNotificacaoCasoSuspeitoService.gerarFichaSinan(impressaoFichaSinanInput, userPrincipal);

        return ResponseEntity.ok().contentType(MediaType.APPLICATION_PDF).body(fichaSinan);
    }

    @PostMapping("imprimirAtendimentoIndividual")
    public ResponseEntity<byte[]> impressaoAtendIndividual(@RequestBody ImpressaoAtendimentoInput input, @AuthenticationPrincipal UserPrincipal userPrincipal) {
        val authContext = AuthContext.from(userPrincipal);
        // checkAccess runs before the service call, so a denied permission ends the request before
        // any report is generated.
        authContext.checkAccess(Resources.visualizarProntuario);

        var atendimentoIndividual = this.impressaoAtendimentoService.imprimirAtendimentoIndividual(input, userPrincipal);

        return ResponseEntity.ok().contentType(MediaType.APPLICATION_PDF).body(atendimentoIndividual);
    }

    @PostMapping("imprimirMedicamentos")
    public ResponseEntity<byte[]> impressaoPrescricaoMedicamento(@RequestBody ImpressaoMedicamentosDto input, @AuthenticationPrincipal UserPrincipal userPrincipal) {
        // Two separate checks must both pass: the attendance-list resource permission first, then
        // membership in the listed CBO groups.
        AuthContext.from(userPrincipal)
                .checkAccess(Resources.listaAtendimento.atendimento);

        // This CBO list is identical to the one in reimpressaoPrescricaoMedicamento; a change to
        // who may print prescriptions must be made in both places.
        AuthContext.from(userPrincipal)
                .checkAccessByCbo(
                        AcessoCbo.AUXILIAR_OU_TECNICO_ENFERMAGEM,
                        AcessoCbo.CIRURGIAO_DENTISTA,
                        AcessoCbo.ENFERMEIRO,
                        AcessoCbo.MEDICO,
                        AcessoCbo.PSICOLOGO,
                        AcessoCbo.OUTRO_PROF_NIVEL_SUPERIOR,
                        AcessoCbo.TSB,
                        AcessoCbo.NUTRICIONISTA);

        // The service receives only the DTO, so the principal travels inside it; it is set only
        // after both access checks have passed.
        input.setUserPrincipal(userPrincipal);

        var medicamentos = this.prescricaoService.imprimirMedicamentos(input, true);

        return ResponseEntity.ok().contentType(MediaType.APPLICATION_PDF).body(medicamentos);
    }

    @PostMapping("reimprimirMedicamentos")
    public ResponseEntity<byte[]> reimpressaoPrescricaoMedicamento(@RequestBody ReimpressaoReceitaMedicamentosDto input, @AuthenticationPrincipal UserPrincipal userPrincipal) {
        AuthContext.from(userPrincipal)
                .checkAccess(Resources.listaAtendimento.atendimento);

        // Same permission and CBO list as the first-print endpoint, so anyone allowed to print a
        // prescription is also allowed to reprint it.
        AuthContext.from(userPrincipal)
                .checkAccessByCbo(
                        AcessoCbo.AUXILIAR_OU_TECNICO_ENFERMAGEM,
                        AcessoCbo.CIRURGIAO_DENTISTA,
                        AcessoCbo.ENFERMEIRO,
                        AcessoCbo.MEDICO,
                        AcessoCbo.PSICOLOGO,
                        AcessoCbo.OUTRO_PROF_NIVEL_SUPERIOR,
                        AcessoCbo.TSB,
                        AcessoCbo.NUTRICIONISTA);

        input.setUserPrincipal(userPrincipal);

        var medicamentos = this.prescricaoService.reimprimirMedicamentos(input);

        return ResponseEntity.ok().contentType(MediaType.APPLICATION_PDF).body(medicamentos);
    }

    @PostMapping("imprimirAtendimentoVacinacao")
    public ResponseEntity<byte[]> impressaoAtendVacinacao(@RequestBody ImpressaoAtendimentoInput input, @AuthenticationPrincipal UserPrincipal userPrincipal) {
        val authContext = AuthContext.from(userPrincipal);
        // Uses the narrower vaccination-registration permission instead of visualizarProntuario,
        // although it calls the same service class as the individual attendance printout.
        authContext.checkAccess(Resources.listaAtendimento.atendimento.registrarAtendimentoVacinacao);

        var atendimentoVacinacao = this.impressaoAtendimentoService.imprimirAtendimentoVacinacao(input, userPrincipal);

        return ResponseEntity.ok().contentType(MediaType.APPLICATION_PDF).body(atendimentoVacinacao);
    }

    @PostMapping("imprimirAcompanhamentoVacinacao")
    public ResponseEntity<byte[]> impressaoAcompanhamentoVacinacao(@RequestBody ImpressaoAcompanhamentoVacinacaoInput input, @AuthenticationPrincipal UserPrincipal userPrincipal) {
        val authContext = AuthContext.from(userPrincipal);
        authContext.checkAccess(Resources.visualizarProntuario);

        var acompanhamentoVacinacao = this.acompanhamentoVacinacaoService.imprimir(input, userPrincipal);

        return ResponseEntity.ok().contentType(MediaType.APPLICATION_PDF).body(acompanhamentoVacinacao);
    }

    @PostMapping("imprimirAcompanhamentoPreNatal")
    public ResponseEntity<byte[]> impressaoAcompanhamentoPreNatal(@RequestBody ImpressaoAcompanhamentoPreNatalDto input, @AuthenticationPrincipal UserPrincipal userPrincipal)
            throws JasperReportException, ExecutionException, InterruptedException {
        // Relies only on the prenatal CBO group and has no resource check; the checked report and
        // concurrency exceptions declared on the method propagate to the framework unhandled.
        AuthContext.from(userPrincipal)
                .checkAccessByCbo(AcessoCboGroup.getAcompanhamentoPreNatal());

        // As with the prescription DTOs, the principal is carried inside the input because the
        // service method takes the DTO alone.
        input.setUserPrincipal(userPrincipal);

        var acompanhamentoPreNatal = this.impressaoAcompanhamentoPreNatalService.imprimirAcompanhamentoPreNatal(input);

        return ResponseEntity.ok().contentType(MediaType.APPLICATION_PDF).body(acompanhamentoPreNatal);
    }

    @PostMapping("imprimirAcompanhamentoPuericultura")
    public ResponseEntity<byte[]> impressaoAcompanhamentoPuericultura(@RequestBody ImpressaoAcompanhamentoPuericulturaInput input,
                                                                      @AuthenticationPrincipal UserPrincipal userPrincipal) {
        val authContext = AuthContext.from(userPrincipal);
        authContext.checkAccess(Resources.visualizarProntuario);
        // A second AuthContext is built from the same principal; the request needs both the
        // visualizarProntuario permission and a CBO in the prontuario viewing group.
        AuthContext.from(userPrincipal).checkAccessByCbo(AcessoCboGroup.getVisualizarProntuario());

        var acompanhamentoPuericulturaDto = this.acompanhamentoPuericulturaService.imprimir(input, userPrincipal);

        return ResponseEntity.ok().contentType(MediaType.APPLICATION_PDF).body(acompanhamentoPuericulturaDto);
    }

    @PostMapping("imprimirMChat")
    public ResponseEntity<byte[]> impressaoMChat(@RequestBody ImpressaoMChatInput input,
                                                 @AuthenticationPrincipal UserPrincipal userPrincipal) {
        val authContext = AuthContext.from(userPrincipal);
        authContext.checkAccess(Resources.visualizarProntuario);
        // Restricts M-CHAT printing to the higher-education CBO groups on top of the
        // record-viewing permission.
        authContext.checkAccessByCbo(NivelCboKt.GRUPOS_NIVEL_SUPERIOR);

        var acompanhamentoMChatDto = this.mChatService.imprimir(input, userPrincipal);

        return ResponseEntity.ok().contentType(MediaType.APPLICATION_PDF).body(acompanhamentoMChatDto);
    }

    @PostMapping("anexarArquivo")
    public ResponseEntity<String> anexarArquivo(@RequestParam("file") MultipartFile file,
                                                @AuthenticationPrincipal UserPrincipal userPrincipal) {
        // The access check and the validator run outside the try block, so their exceptions reach
        // the caller unchanged instead of becoming the generic 500 below.
        this.anexoArquivoAccessChecker.check(userPrincipal);

        // throwIfInvalid throws before the file content is read, so a rejected upload never
        // reaches detection or storage.
        this.anexoArquivoValidator.validate(file).throwIfInvalid();

        // Everything inside, including IOException from reading the upload, a null user or
        // profissional id, media-type parsing and the create service, is caught and replaced by
        // one fixed message.
        try {
            // The upload is read twice: getBytes loads the whole content, and getInputStream is
            // streamed separately to the type detector. The media type is fully qualified because
            // Tika's MediaType clashes with the imported Spring one. A fixed seven-day Period is
            // passed along with the creating professional's id.
            var input = new ArquivoCreateInput(
                    file.getOriginalFilename(),
                    file.getBytes(),
                    userPrincipal.getUsuario().getProfissionalId().longValue(),
                    Period.ofDays(7),
                    org.apache.tika.mime.MediaType.parse(this.fileTypeDetector.detectMediaType(file.getInputStream()))
            );
            // executeMeasuring times the create call under the given label and returns its result;
            // the explicit String type witness fixes the lambda's return type as the stored file's
            // uuid.
            String arquivoUuid = instrumentationService
                    .<String>executeMeasuring("AnexoArquivoAtendimento::arquivoCreateService",
                            () -> this.arquivoCreateService.execute(input));

            // The body is the bare uuid string, which the client later sends to baixarArquivo.
            return ResponseEntity.ok().body(arquivoUuid);
        } catch (Exception e) {
            log.error("Erro ao anexar arquivo!", e);
            throw new HttpInternalServerError("Não é possível anexar esse arquivo. Verifique se o arquivo selecionado está correto.");
        }
    }

    @GetMapping("baixarArquivo")
    public ResponseEntity<byte[]> baixarArquivo(@RequestParam String uuid,
                                          @AuthenticationPrincipal UserPrincipal userPrincipal) {
        // Same access checker as uploads, and outside the try, so a denial propagates as thrown.
        this.anexoArquivoAccessChecker.check(userPrincipal);

        try {
            // The service also receives the principal, so any per-user restriction on which uuid
            // can be read is applied there.
            ArquivoDto arquivoDto = this.arquivoGetService.getArquivo(uuid, userPrincipal);
            // The response content type is parsed from the stored string; a malformed value makes
            // parseMediaType throw, which falls into the general catch and becomes a 500.
            return ResponseEntity.ok().contentType(MediaType.parseMediaType(arquivoDto.getContentType()))
                    .body(arquivoDto.getFileContent());
        } catch (EntityNotFoundException e) {
            log.error("O arquivo não foi encontrado no banco de dados!", e);
            throw e;
        } catch (Exception e) {
            log.error("Erro ao baixar arquivo!", e);
            // Unlike the upload path, the underlying exception message is forwarded to the client
            // in the 500 error.
            throw new HttpInternalServerError(e.getMessage());
        }
    }

}

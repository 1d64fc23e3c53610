/*
 * Synchronizes a local citizen with the CADSUS registry and reports the outcome in a
 * SincronizacaoCadsusResultDto. execute fills the DTO with the request uuid, the user id and the
 * local citizen. It then checks, in order, that internet access is on, that CADSUS is on and that
 * the user's authentication data passes, and sets an error result at the first check that fails.
 * When all pass, the citizen is sent through envioCommand, looked up again by its uuid, and the
 * first match goes with the DTO to the transactional command. Client, SOAP and HTTP errors are
 * caught and turned into result codes and error messages on the same DTO.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.command;

import br.ufsc.bridge.mpiclient.exceptions.MPIException;
import br.ufsc.bridge.mpiclient.exceptions.MPIPixException;
import br.ufsc.bridge.mpiclient.exceptions.MPISoapException;
import br.ufsc.bridge.mpiclient.exceptions.MPIValidationException;
import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.cadsus.command.pix.EnvioCidadaoPixCommand;
import br.ufsc.bridge.pec.backend.module.cadsus.converter.PdqParametersBuilder;
import br.ufsc.bridge.pec.backend.module.cadsus.model.SincronizacaoCadsusResultDto;
import br.ufsc.bridge.pec.backend.module.cadsus.model.SincronizacaoCadsusResultEnum;
import br.ufsc.bridge.pec.backend.module.graphql.cadsus.model.SincronizaCidadaoCadsusInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.cidadao.Cidadao;
import br.ufsc.bridge.platform.validation.form.errors.FormError;
import br.ufsc.bridge.soap.http.exception.SoapHttpConnectionException;

import io.netty.handler.timeout.ReadTimeoutException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.client.WebClientResponseException;

@Component
@RequiredArgsConstructor
public class SincronizaCidadaoCadsusCommand {

    private static final Logger log = LoggerFactory.getLogger(SincronizaCidadaoCadsusCommand.class);

    private final DAO dao;
    private final Configuracao configuracao;
    private final EnvioCidadaoPixCommand envioCommand;
    private final BuscaCidadaoCadsusCommand buscaCidadaoCadsusCommand;
    private final SincronizaCidadaoCadsusTransactionalCommand sincronizaCidadaoCadsusTransactionalCommand;
    private final VerificaInformacoesAutenticacaoCommand verificaAutenticacaoCommand;
    private final InstrumentationService instrumentationService;


    public SincronizacaoCadsusResultDto execute(final SincronizaCidadaoCadsusInput input, final UserPrincipal userPrincipal) {

        final var sincronizacaoCadsusResultDto = new SincronizacaoCadsusResultDto();
        sincronizacaoCadsusResultDto.setUuid(input.getUuid());
        sincronizacaoCadsusResultDto.setUsuario(userPrincipal.getUsuario().getId());
        // The local citizen is loaded before any check, so the DTO carries it on every path,
        // including the early error results that are returned without contacting the registry.
        sincronizacaoCadsusResultDto.setCidadaoLocal(this.dao.safeFind(Cidadao.class, input.getCidadao()));

        // Boolean.TRUE.equals treats a null setting as off. The checks nest, so only the first
        // failure is reported: with internet disabled the result is ERRO_SEM_CONEXAO whatever the
        // CADSUS setting is.
        if (Boolean.TRUE.equals(this.configuracao.get(Configuracao.internetHabilitada))) {
            if (Boolean.TRUE.equals(this.configuracao.get(Configuracao.cadsusHabilitado))) {
                if (this.verificaAutenticacaoCommand.execute(userPrincipal.getAcesso().getMunicipioId(), userPrincipal.toClient().getAccessTokenExpiresAt())) {
                    syncSaveCadsus(sincronizacaoCadsusResultDto, input, userPrincipal);
                } else {
                    sincronizacaoCadsusResultDto.setResult(SincronizacaoCadsusResultEnum.ERRO_CERTIFICADO_DESABILITADO);
                }
            } else {
                sincronizacaoCadsusResultDto.setResult(SincronizacaoCadsusResultEnum.ERRO_CADSUS_DESABILITADO);
            }
        } else {
            sincronizacaoCadsusResultDto.setResult(SincronizacaoCadsusResultEnum.ERRO_SEM_CONEXAO);
        }
        return sincronizacaoCadsusResultDto;
    }

    /**
     * Every failure handled here is recorded on the DTO rather than rethrown, while exception
     * types not caught below still reach the caller. The specific MPI exceptions are matched
     * before the general MPIException block, and client errors or read timeouts are reported as
     * ERRO_AUTENTICACAO.
     */
    protected void syncSaveCadsus(final SincronizacaoCadsusResultDto sincronizacaoCadsusResultDto, final SincronizaCidadaoCadsusInput input, final UserPrincipal userPrincipal) {
        try {
            doSyncSaveCadsus(sincronizacaoCadsusResultDto, input, userPrincipal);

        } catch (final MPIValidationException validationException) {
            handleValidationError(validationException, sincronizacaoCadsusResultDto);

        } catch (final MPIPixException pixException) {
            log.error(pixException.getMessage());
            handlePixException(pixException, sincronizacaoCadsusResultDto);

        } catch (MPISoapException e) {
            // A SOAP failure caused by an HTTP connection problem is reported as LENTO, and the
            // log takes the message from two causes deep.
            if (e.getCause() instanceof SoapHttpConnectionException) {
                log.error("Erro de conexão ao sincronizar cidadão com cadsus: {}", e.getCause().getCause().getMessage());
                sincronizacaoCadsusResultDto.setResult(SincronizacaoCadsusResultEnum.LENTO);
            } else {
                // substringBetween returns the text between the first two occurrences of "Reason",
                // so "x Reason: timeout Reason y" gives ": timeout ". When there is no such pair
                // it returns null, and the whole message is logged instead.
                final var reason = StringUtils.substringBetween(e.getMessage(), "Reason");
                log.error(StringUtils.isBlank(reason) ? e.getMessage() : reason);
                sincronizacaoCadsusResultDto.setResult(SincronizacaoCadsusResultEnum.ERRO);
            }

        } catch (MPIException e) {
            log.error(e.getMessage(), e);
            sincronizacaoCadsusResultDto.setResult(SincronizacaoCadsusResultEnum.ERRO);

        } catch (WebClientResponseException | ReadTimeoutException e ) {
            log.error(e.getMessage(), e);
            sincronizacaoCadsusResultDto.setResult(SincronizacaoCadsusResultEnum.ERRO_AUTENTICACAO);
        }
    }

    private void doSyncSaveCadsus(final SincronizacaoCadsusResultDto sincronizacaoCadsusResultDto, final SincronizaCidadaoCadsusInput input, final UserPrincipal userPrincipal) throws MPIException {
        logDebug("Inicio do processo de sincronização do cidadão no processo " + input.getUuid());

        // Called before the send, so it runs whether or not the send throws.
        this.instrumentationService.executeCountMeasuring("CADSUS: Enviando PIX - SincronizaCidadaoCadsusCommand");
        this.envioCommand.execute(
                sincronizacaoCadsusResultDto.getCidadaoLocal(),
                input, userPrincipal.getAcesso().getMunicipioId(),
                userPrincipal.toClient().getGovBrAccessToken());

        // The registry is queried by the local citizen's uuid only after the send has returned, so
        // a send that throws skips both the lookup and the transactional step.
        final var cidadaos = this.buscaCidadaoCadsusCommand.execute(PdqParametersBuilder.buildPdqParametersIdUnico(sincronizacaoCadsusResultDto.getCidadaoLocal().getUuid()), userPrincipal.getAcesso().getMunicipioId(), userPrincipal.toClient().getGovBrAccessToken());
        // Only the first match is kept; get(0) needs the query to return at least one entry.
        sincronizacaoCadsusResultDto.setResultadoCadsus(cidadaos.get(0));
        this.sincronizaCidadaoCadsusTransactionalCommand.execute(sincronizacaoCadsusResultDto, userPrincipal);
    }

    private void handlePixException(final MPIPixException pixException, final SincronizacaoCadsusResultDto sincronizacaoCadsusResultDto) {
        // The result depends only on whether the local citizen has a CNS: a blank CNS gives
        // VALIDACAO_SEM_CNS, otherwise VALIDACAO_COM_CNS.
        sincronizacaoCadsusResultDto.setResult(StringUtils.isBlank(sincronizacaoCadsusResultDto.getCidadaoLocal().getCns()) ? SincronizacaoCadsusResultEnum.VALIDACAO_SEM_CNS : SincronizacaoCadsusResultEnum.VALIDACAO_COM_CNS);
        sincronizacaoCadsusResultDto.setErrors(new ArrayList<>());
        final var message = pixException.getMessage();
        // Splitting on each "MSG_... - " prefix keeps only the message texts. "MSG_001 - Nome
        // invalido MSG_002 - CPF invalido" yields "", "Nome invalido " and "CPF invalido"; the
        // check below drops the leading empty piece, while trailing spaces stay.
        Arrays.stream(message.trim().split("(MSG_.*?)\\s*-\\s*")).forEach(error -> {
            if (StringUtils.isNotEmpty(error)) {
                sincronizacaoCadsusResultDto.getErrors().add(error);
            }
        });
    }

    private void handleValidationError(final MPIValidationException validationExcepetion, final SincronizacaoCadsusResultDto sincronizacaoCadsusResultDto) {
        // Each field error becomes "key - message" in the map's insertion order, so {cpf=invalido}
        // gives "cpf - invalido". The errors map must be a LinkedHashMap for the cast to succeed.
        sincronizacaoCadsusResultDto.setErrors(new ArrayList<>());
        final FormError errors = validationExcepetion.getErrors();
        final LinkedHashMap<String, String> mapErrors = (LinkedHashMap<String, String>) errors.getErrors();
        mapErrors.keySet().forEach(key -> {
            sincronizacaoCadsusResultDto.getErrors().add(key + " - " + mapErrors.get(key));
        });

        sincronizacaoCadsusResultDto.setResult(StringUtils.isBlank(sincronizacaoCadsusResultDto.getCidadaoLocal().getCns()) ? SincronizacaoCadsusResultEnum.VALIDACAO_SEM_CNS : SincronizacaoCadsusResultEnum.VALIDACAO_COM_CNS);
    }

    private void logDebug(final String message) {
        if (log.isDebugEnabled()) {
            log.debug(message);
        }
    }
}

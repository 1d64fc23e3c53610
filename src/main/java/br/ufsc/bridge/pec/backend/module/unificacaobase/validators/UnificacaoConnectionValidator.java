/*
 * Decides whether a remote installation address is acceptable as a unification target, and throws
 * HttpBadRequest with a Portuguese message when it is not. The remote public info is fetched
 * reactively and compared with this installation's info. Fetch errors are mapped to states, and
 * block waits for the result, so the call is synchronous. Each outcome is a ValidationState
 * constant, and its descricao becomes the exception message.
 */
package br.ufsc.bridge.pec.backend.module.unificacaobase.validators;

import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;
import br.ufsc.bridge.pec.backend.transport.LoadRestPublicInfo;
import br.ufsc.bridge.pec.backend.transport.PecClientService;
import br.ufsc.bridge.pec.backend.transport.RestPublicInfoDto;

import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import org.springframework.stereotype.Component;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Component
@RequiredArgsConstructor
public class UnificacaoConnectionValidator {

  private final PecClientService pecClientService;
  private final LoadRestPublicInfo loadRestPublicInfo;

  public void validateConnection(String address) {
    // Order matters: each onErrorReturn catches its type and stops the error there, so timeout and
    // SSL must precede the Throwable catch-all, or every error would become SERVIDOR_INACESSIVEL.
    ValidationState validationState = pecClientService.getInfoUnificacao(address)
        .map(destinationInfo -> {
          RestPublicInfoDto localInfo = loadRestPublicInfo.getInfo();

          // Same install link means the address points back to this base; this test runs first, so
          // it wins even when the training flags differ.
          if (localInfo.getLinkInstalacao().equals(destinationInfo.getLinkInstalacao())) {
            return ValidationState.INSTALACAO_IGUAL;
          }
          // A null treinamento counts as production on either side, e.g. local true and remote
          // null gives TREINAMENTO_PARA_PRODUCAO.
          if (Boolean.TRUE.equals(localInfo.getTreinamento()) && !Boolean.TRUE.equals(destinationInfo.getTreinamento())) {
            return ValidationState.TREINAMENTO_PARA_PRODUCAO;
          }
          if (!Boolean.TRUE.equals(localInfo.getTreinamento()) && Boolean.TRUE.equals(destinationInfo.getTreinamento())) {
            return ValidationState.PRODUCAO_PARA_TREINAMENTO;
          }

          return ValidationState.VALIDO;
        }).onErrorReturn((TimeoutException.class), ValidationState.TEMPO_ESGOTADO)
        .onErrorReturn((SSLException.class), ValidationState.NOT_SSL)
        .onErrorReturn((Throwable.class), ValidationState.SERVIDOR_INACESSIVEL)
        .block();

    // Every state except VALIDO, connection errors included, ends as a bad request.
    if (validationState != ValidationState.VALIDO) {
      throw new HttpBadRequest(validationState.getDescricao());
    }

  }

  public enum ValidationState {
    TREINAMENTO_PARA_PRODUCAO("Falha no envio dos dados. Instalação de treinamento " +
        "pode enviar dados apenas para instalações de treinamento."),
    PRODUCAO_PARA_TREINAMENTO("Falha no envio dos dados. Instalação de produção " +
        "pode enviar dados apenas para instalações de produção."),
    SERVIDOR_INACESSIVEL("A conexão foi recusada. " +
        "Verifique se o link da instalação central do município está correto."),
    NOT_SSL("Não é possível continuar a unificação de bases. É necessário que a instalação central esteja no protocolo https."),
    TEMPO_ESGOTADO("Tempo esgotado esperando a resposta da instalação central do município."),
    INSTALACAO_IGUAL("Não é possível solicitar unificação para a própria base. A unificação deve ser feita entre bases diferentes."),
    VALIDO("Link válido");

    @Getter
    private final String descricao;

    ValidationState(String descricao) {
      this.descricao = descricao;
    }
  }
}

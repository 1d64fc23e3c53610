/*
 * Runs before a transmission link is accepted and returns a ValidationState instead of throwing.
 * The address is asked for its info through PecClientService, and the answer is compared with the
 * local info from LoadRestPublicInfo. Every failure (timeout, refused connection, bad address,
 * empty body) is folded into one of the states. The caller's thread waits for the result.
 */
package br.ufsc.bridge.pec.backend.transport;

import java.util.concurrent.TimeoutException;

import org.springframework.stereotype.Component;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Checks that an installation can send its records to the one at the given address: the address
 * answers, it is another installation, and both are training installations or neither is.
 */
@Component
@RequiredArgsConstructor
public class TransmissaoLinkConnectionValidator {

    private final PecClientService pecClientService;
    private final LoadRestPublicInfo loadRestPublicInfo;

    /**
     * Blocks until the destination answers or fails.
     */
    public ValidationState validateDestination(String address) {
        // No request is made for an empty or blank address.
        if (address == null || address.isBlank()) {
            return ValidationState.SERVIDOR_INACESSIVEL;
        }
        return pecClientService.getInfo(address)
                .map(destinationInfo -> {
                    // The local info is read only after the destination answers, once per
                    // validation.
                    RestPublicInfoDto localInfo = loadRestPublicInfo.getInfo();

                    // Checked before the training rules, so a link to itself is reported as
                    // INSTALACAO_IGUAL even when the training flags agree. A null local link never
                    // matches.
                    if (localInfo.getLinkInstalacao() != null
                            && localInfo.getLinkInstalacao().equals(destinationInfo.getLinkInstalacao())) {
                        return ValidationState.INSTALACAO_IGUAL;
                    }
                    // A null treinamento counts as production on either side.
                    if (Boolean.TRUE.equals(localInfo.getTreinamento()) && !Boolean.TRUE.equals(destinationInfo.getTreinamento())) {
                        return ValidationState.TREINAMENTO_PARA_PRODUCAO;
                    }
                    if (!Boolean.TRUE.equals(localInfo.getTreinamento()) && Boolean.TRUE.equals(destinationInfo.getTreinamento())) {
                        return ValidationState.PRODUCAO_PARA_TREINAMENTO;
                    }
                    return ValidationState.VALIDO;
                })
                .onErrorReturn(TimeoutException.class, ValidationState.TEMPO_ESGOTADO)
                .onErrorReturn(Throwable.class, ValidationState.SERVIDOR_INACESSIVEL)
                .defaultIfEmpty(ValidationState.SERVIDOR_INACESSIVEL)
                .block();
    }

    /**
     * Only VALIDO lets a link be saved.
     */
    public enum ValidationState {
        /**
         * Each state carries the Portuguese message shown to the user, read through the Lombok
         * getter.
         */
        TREINAMENTO_PARA_PRODUCAO("Falha no envio dos dados. Instalação de treinamento "
                + "pode enviar dados apenas para instalações de treinamento."),
        PRODUCAO_PARA_TREINAMENTO("Falha no envio dos dados. Instalação de produção "
                + "pode enviar dados apenas para instalações de produção."),
        SERVIDOR_INACESSIVEL("A conexão foi recusada. Verifique se o link de destino está correto."),
        TEMPO_ESGOTADO("Tempo esgotado esperando a resposta da instalação de destino."),
        INSTALACAO_IGUAL("Não é possível enviar dados para a própria instalação."),
        VALIDO("Link válido");

        @Getter
        private final String descricao;

        ValidationState(String descricao) {
            this.descricao = descricao;
        }
    }
}

/*
 * Names four send states, each tied to a fixed Long id, and maps an id back to its state.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.envio.model;

import java.util.Arrays;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public enum TransmissaoStatusEnvio {

    NAO_ENVIADO(1L),
    ENVIANDO(2L),
    PARCIALMENTE_ENVIADO(3L),
    TOTALMENTE_ENVIADO(4L);

    /**
     * Compares each constant's id with equals, so a null or unknown id matches nothing and falls
     * back to NAO_ENVIADO; for example, 7 yields NAO_ENVIADO.
     */
    public static TransmissaoStatusEnvio getStatusById(Long id) {
        TransmissaoStatusEnvio[] values = TransmissaoStatusEnvio.values();
        return Arrays
                .stream(values)
                .filter(s -> s.getId().equals(id))
                .findFirst()
                .orElse(NAO_ENVIADO);
    }

    @Getter
    private Long id;
}

/*
 * Lombok generates getters, setters, equals, hashCode, toString, a builder and both constructors,
 * so every field stays null unless the caller sets it.
 */
package br.ufsc.bridge.pec.backend.integration.model.transmissible;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Why the citizen leaves the registration (death or moving out), with the death's date (epoch milliseconds) and
 * certificate number.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SaidaCidadaoCadastroThriftDto {

    private Long motivoSaidaCidadao;
    private Long dataObito;
    private String numeroDO;
}

/*
 * Holds two yes/no answers and a list of benefit codes, all nullable.
 */
package br.ufsc.bridge.pec.backend.integration.model.transmissible;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The food-insecurity answers and the social benefits of the citizen.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InformacoesSocioEconomicasThriftDto {

    private Boolean alimentosAcabaramAntesTerDinheiroComprarMais;
    private Boolean comeuAlgunsAlimentosQueTinhaDinheiroAcabou;
    /**
     * A null list and an empty list are distinct values here.
     */
    private List<Long> beneficiosSociais;
}

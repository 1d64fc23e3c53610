/*
 * Holds the health-conditions block of the registration: yes/no flags, numeric codes, lists of
 * codes and free text. The boxed Boolean fields allow null, which is distinct from false.
 */
package br.ufsc.bridge.pec.backend.integration.model.transmissible;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The self-reported health conditions of the citizen.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CondicoesDeSaudeThriftDto {

    private Boolean statusEhGestante;
    private String maternidadeDeReferencia;
    private Long situacaoPeso;
    private Boolean statusEstaAcamado;
    private Boolean statusEstaDomiciliado;
    private Boolean statusEhFumante;
    private Boolean statusEhDependenteAlcool;
    private Boolean statusEhDependenteOutrasDrogas;
    private Boolean statusUsaOutrasPraticasIntegrativasOuComplementares;
    private Boolean statusDiagnosticoMental;
    private Boolean statusTemHipertensaoArterial;
    private Boolean statusTemDiabetes;
    private Boolean statusTemTeveCancer;
    private Boolean statusTeveAvcDerrame;
    private Boolean statusTeveInfarto;
    private Boolean statusTemHanseniase;
    private Boolean statusTemTuberculose;
    /**
     * Each status flag that has a list (heart, kidney, respiratory) is stored apart from that
     * list; nothing here keeps the flag and the list in agreement.
     */
    private Boolean statusTeveDoencaCardiaca;
    private List<Long> doencaCardiaca;
    private Boolean statusTemTeveDoencasRins;
    private List<Long> doencaRins;
    private Boolean statusTemDoencaRespiratoria;
    private List<Long> doencaRespiratoria;
    /**
     * The cause text sits beside its flag in the same way.
     */
    private Boolean statusTeveInternadoEm12Meses;
    private String descricaoCausaInternacaoEm12Meses;
    private Boolean statusUsaPlantaMedicinais;
    private String descricaoPlantasMedicinaisUsadas;
    /**
     * Three fixed slots hold other conditions rather than a list.
     */
    private String descricaoOutraCondicao1;
    private String descricaoOutraCondicao2;
    private String descricaoOutraCondicao3;
}

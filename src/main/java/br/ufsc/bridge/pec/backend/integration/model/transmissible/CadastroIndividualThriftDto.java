/*
 * Groups the blocks of an individual registration form around its identifiers and status flags.
 * Lombok generates getters, setters, equals, hashCode, toString, a builder and both constructors.
 * @Builder needs the all-args constructor because @NoArgsConstructor is also present. Every field
 * is a boxed type or a nested object, so null stands for an absent value or block.
 */
package br.ufsc.bridge.pec.backend.integration.model.transmissible;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The individual registration form (ficha de cadastro individual) as it is transmitted: its ids, the state of the
 * registration and its blocks.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CadastroIndividualThriftDto {

    private Boolean fichaAtualizada;
    private String uuid;
    private String uuidFichaOriginadora;
    private Integer tpCdsOrigem;
    private Boolean statusTermoRecusaCadastroIndividualAtencaoBasica;
    private Boolean statusCadastroIndividualInativo;
    private Boolean statusGeradoAutomaticamente;
    private SaidaCidadaoCadastroThriftDto saidaCidadaoCadastro;
    private InformacoesSocioEconomicasThriftDto informacoesSocioEconomicas;
    private CondicoesDeSaudeThriftDto condicoesDeSaude;
    private EmSituacaoDeRuaThriftDto emSituacaoDeRua;
    private UnicaLotacaoHeaderThriftDto unicaLotacaoHeader;
    private IdentificacaoUsuarioCidadaoThriftDto identificacaoUsuarioCidadao;
    private InformacoesSociodemograficasThriftDto informacoesSocioDemograficas;
    private CidadaoAldeadoThriftDto cidadaoAldeado;
}

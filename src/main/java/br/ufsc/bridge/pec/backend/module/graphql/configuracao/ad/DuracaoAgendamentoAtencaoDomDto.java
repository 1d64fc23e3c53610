/*
 * Returns the saved home-care appointment duration to the client as the mutation result.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DuracaoAgendamentoAtencaoDomDto {

    private Integer duracaoAgendamento;

}

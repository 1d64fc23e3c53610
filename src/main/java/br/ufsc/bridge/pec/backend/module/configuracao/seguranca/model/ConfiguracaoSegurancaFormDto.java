/*
 * Groups the three security setting forms into one object; Lombok @Data supplies accessors,
 * equals, hashCode and toString.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model;

import lombok.Data;

@Data
public class ConfiguracaoSegurancaFormDto {
    private ConfiguracaoSegurancaPeriodoInatividadeDto periodoEmMinutosInatividade;
    private ConfiguracaoSegurancaRedefinicaoSenhaDto periodoEmMesesParaRedefinir;
    private ConfiguracaoSegurancaTentativasLoginDto loginNumeroTentativas;
}

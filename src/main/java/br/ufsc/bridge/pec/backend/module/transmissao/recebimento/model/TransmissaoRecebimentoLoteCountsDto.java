/*
 * Lombok data holder for ficha counts of one lote. The Long constructor sets all four counts to
 * 0L, while the no-argument constructor leaves every field null.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TransmissaoRecebimentoLoteCountsDto {

    private Long idLote;

    private Long fichasValidas;

    private Long fichasInvalidas;

    private Long totalFichas;

    private Long fichasRepetidas;

    public TransmissaoRecebimentoLoteCountsDto(Long idLote) {
        this.setIdLote(idLote);
        this.setTotalFichas(0L);
        this.setFichasRepetidas(0L);
        this.setFichasValidas(0L);
        this.setFichasInvalidas(0L);
    }
}

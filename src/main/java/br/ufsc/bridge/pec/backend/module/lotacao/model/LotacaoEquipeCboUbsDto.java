/*
 * Lombok data holder that carries a lotação's equipe INE, UBS name and CBO name.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.model;

import br.ufsc.bridge.metafy.Metafy;

import lombok.Data;

@Data
@Metafy
public class LotacaoEquipeCboUbsDto {

    private String equipeIne;

    private String ubsNome;

    private String cboNome;

}

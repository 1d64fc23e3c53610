/*
 * Holds two team identifiers, principal then linked; Lombok's all-arguments constructor takes them
 * in that field order.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model;

import br.ufsc.bridge.metafy.Metafy;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Metafy
@AllArgsConstructor
@Getter
@Setter
public class VinculacaoEquipeCnesDto {

    private String ineEquipePrincipal;
    private String ineEquipeVinculada;

}

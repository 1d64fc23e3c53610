/*
 * Input naming a parent and a child team by id for a home-care relation.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad;

import br.ufsc.bridge.metafy.Metafy;

import lombok.Data;

@Metafy
@Data
public class ConfigAtendimentoDomInput {

    private Long idEquipePai;

    private Long idEquipeFilho;

}

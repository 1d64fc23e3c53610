/*
 * Mutable survey answer holding a satisfaction level, an observation, a response state and a
 * nullable enviaMunicipio flag. Lombok generates its accessors.
 */
package br.ufsc.bridge.pec.backend.module.usuario.model;

import br.ufsc.bridge.metafy.Metafy;

import lombok.Data;

@Metafy
@Data
public class UsuarioRespostaPesquisaSatisfacaoDto {

    private GrauSatisfacaoPesquisaEnum grauSatisfacao;
    private String observacao;
    private RespostaPesquisaSatisfacaoEnum tipoResposta;
    private Boolean enviaMunicipio;

}

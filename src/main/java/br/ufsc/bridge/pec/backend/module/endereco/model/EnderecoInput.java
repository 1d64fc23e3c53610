/*
 * Plain form data, with getters, setters, equals, hashCode and toString from Lombok @Data. Every
 * field is a String or a boxed type, so a field the form leaves out stays null.
 */
package br.ufsc.bridge.pec.backend.module.endereco.model;

import br.ufsc.bridge.metafy.Metafy;

import lombok.Data;

/**
 * An address as a form sends it; municipio, uf and tipoLogradouro are ids.
 */
@Data
@Metafy
public class EnderecoInput {
    private String cep;
    private Long municipio;
    private Long uf;
    private Long tipoLogradouro;
    private String logradouro;
    private String numero;
    private Boolean semNumero;
    private String complemento;
    private String pontoReferencia;
    private String bairro;
}

/*
 * Carries the registration form's fields for a professional, and ProfissionalService.save hands it
 * to ProfissionalInputSave. Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package br.ufsc.bridge.pec.backend.module.profissional.model;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.backend.module.endereco.model.EnderecoInput;
import br.ufsc.bridge.pec.model.enums.Sexo;

import java.time.LocalDate;

import lombok.Data;

/**
 * A professional as the registration form sends it. A null id registers a new one;
 * conselhoClasse and ufEmissoraConselhoClasse are ids.
 */
@Data
@Metafy
public class ProfissionalInputDto {
    private Long id;
    private String nomeCivil;
    private String nomeSocial;
    private String cpf;
    private String cns;
    private LocalDate dataNascimento;
    private Sexo sexo;
    private String email;
    private String telefone;
    private Long conselhoClasse;
    private Long ufEmissoraConselhoClasse;
    private String numeroConselhoClasse;
    /**
     * The address arrives as its own nested input object rather than as flat fields.
     */
    private EnderecoInput endereco;
}

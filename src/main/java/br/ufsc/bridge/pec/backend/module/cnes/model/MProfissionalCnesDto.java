/*
 * Metadata companion for ProfissionalCnesDto: eighteen typed MetaFields covering identity,
 * contact, professional council and a flattened address, each created from a name string. A static
 * root instance uses the no-argument constructor, and two more constructors create the same fields
 * beneath a parent MetaBean, the last also with an alias. The three constructors repeat an
 * identical list of createField calls, so adding or renaming a property means editing all three.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.pec.model.enums.Sexo;

import java.time.LocalDate;

public class MProfissionalCnesDto extends MetaBean<ProfissionalCnesDto> {

    /**
     * Root instance created when the class loads, with no parent or alias, so callers can use it
     * without building their own.
     */
    public static final MProfissionalCnesDto meta = new MProfissionalCnesDto();

    public final MetaField<String> nome;
    public final MetaField<String> cpf;
    /**
     * LocalDate holds a calendar day only.
     */
    public final MetaField<LocalDate> dataNascimento;
    /**
     * Typed with the project's Sexo enum rather than a string.
     */
    public final MetaField<Sexo> sexo;
    public final MetaField<String> cns;
    public final MetaField<String> email;
    public final MetaField<String> telefone;

    // Conselho
    public final MetaField<Long> conselhoClasseId;
    /**
     * The council itself is referenced by a Long id, while the issuing state and the registration
     * number stay strings.
     */
    public final MetaField<String> conselhoClasseUfEmissorSigla;
    public final MetaField<String> numeroConselhoClasse;

    // Endereço
    public final MetaField<String> enderecoCep;
    /**
     * The address is spread over eight string fields on this bean rather than a nested MetaBean,
     * so each is reached directly.
     */
    public final MetaField<String> enderecoMunicipioIbge;
    public final MetaField<String> enderecoUfSigla;
    public final MetaField<String> enderecoLogradouro;
    public final MetaField<String> enderecoNumero;
    public final MetaField<String> enderecoComplemento;
    public final MetaField<String> enderecoPontoReferencia;
    public final MetaField<String> enderecoBairro;

    /**
     * Root form; because every field is final, Java rejects any constructor that leaves one of the
     * eighteen unassigned.
     */
    public MProfissionalCnesDto() {
        super(ProfissionalCnesDto.class);
        // Name strings are not checked by the compiler, so each must be kept equal to the matching
        // ProfissionalCnesDto property by hand.
        this.nome = createField(String.class, "nome");
        this.cpf = createField(String.class, "cpf");
        this.dataNascimento = createField(LocalDate.class, "dataNascimento");
        this.sexo = createField(Sexo.class, "sexo");
        this.cns = createField(String.class, "cns");
        this.email = createField(String.class, "email");
        this.telefone = createField(String.class, "telefone");
        this.conselhoClasseId = createField(Long.class, "conselhoClasseId");
        this.conselhoClasseUfEmissorSigla = createField(String.class, "conselhoClasseUfEmissorSigla");
        this.numeroConselhoClasse = createField(String.class, "numeroConselhoClasse");
        this.enderecoCep = createField(String.class, "enderecoCep");
        this.enderecoMunicipioIbge = createField(String.class, "enderecoMunicipioIbge");
        this.enderecoUfSigla = createField(String.class, "enderecoUfSigla");
        this.enderecoLogradouro = createField(String.class, "enderecoLogradouro");
        this.enderecoNumero = createField(String.class, "enderecoNumero");
        this.enderecoComplemento = createField(String.class, "enderecoComplemento");
        this.enderecoPontoReferencia = createField(String.class, "enderecoPontoReferencia");
        this.enderecoBairro = createField(String.class, "enderecoBairro");
    }

    /**
     * Parent form; it must create the same names and types as the root form, with only the super
     * call differing.
     */
    public MProfissionalCnesDto(final MetaBean<?> parent) {
        super(parent, ProfissionalCnesDto.class);
        this.nome = createField(String.class, "nome");
        this.cpf = createField(String.class, "cpf");
        this.dataNascimento = createField(LocalDate.class, "dataNascimento");
        this.sexo = createField(Sexo.class, "sexo");
        this.cns = createField(String.class, "cns");
        this.email = createField(String.class, "email");
        this.telefone = createField(String.class, "telefone");
        this.conselhoClasseId = createField(Long.class, "conselhoClasseId");
        this.conselhoClasseUfEmissorSigla = createField(String.class, "conselhoClasseUfEmissorSigla");
        this.numeroConselhoClasse = createField(String.class, "numeroConselhoClasse");
        this.enderecoCep = createField(String.class, "enderecoCep");
        this.enderecoMunicipioIbge = createField(String.class, "enderecoMunicipioIbge");
        this.enderecoUfSigla = createField(String.class, "enderecoUfSigla");
        this.enderecoLogradouro = createField(String.class, "enderecoLogradouro");
        this.enderecoNumero = createField(String.class, "enderecoNumero");
        this.enderecoComplemento = createField(String.class, "enderecoComplemento");
        this.enderecoPontoReferencia = createField(String.class, "enderecoPontoReferencia");
        this.enderecoBairro = createField(String.class, "enderecoBairro");
    }

    /**
     * Aliased parent form, again repeating all eighteen createField calls unchanged.
     */
    public MProfissionalCnesDto(final MetaBean<?> parent, final String alias) {
        super(parent, ProfissionalCnesDto.class, alias);
        this.nome = createField(String.class, "nome");
        this.cpf = createField(String.class, "cpf");
        this.dataNascimento = createField(LocalDate.class, "dataNascimento");
        this.sexo = createField(Sexo.class, "sexo");
        this.cns = createField(String.class, "cns");
        this.email = createField(String.class, "email");
        this.telefone = createField(String.class, "telefone");
        this.conselhoClasseId = createField(Long.class, "conselhoClasseId");
        this.conselhoClasseUfEmissorSigla = createField(String.class, "conselhoClasseUfEmissorSigla");
        this.numeroConselhoClasse = createField(String.class, "numeroConselhoClasse");
        this.enderecoCep = createField(String.class, "enderecoCep");
        this.enderecoMunicipioIbge = createField(String.class, "enderecoMunicipioIbge");
        this.enderecoUfSigla = createField(String.class, "enderecoUfSigla");
        this.enderecoLogradouro = createField(String.class, "enderecoLogradouro");
        this.enderecoNumero = createField(String.class, "enderecoNumero");
        this.enderecoComplemento = createField(String.class, "enderecoComplemento");
        this.enderecoPontoReferencia = createField(String.class, "enderecoPontoReferencia");
        this.enderecoBairro = createField(String.class, "enderecoBairro");
    }

}

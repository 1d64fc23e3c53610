/*
 * Describes ProfissionalInputDto to the metafy library: a shared root instance and typed
 * MetaFields for the professional's identity, contact and class-council data. The address is not a
 * plain field: endereco() builds a nested MEnderecoInput whose parent is this descriptor and whose
 * name is "endereco", so address fields are reached through that call.
 */
package br.ufsc.bridge.pec.backend.module.profissional.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.pec.backend.module.endereco.model.MEnderecoInput;
import br.ufsc.bridge.pec.model.enums.Sexo;

import java.time.LocalDate;

public class MProfissionalInputDto extends MetaBean<ProfissionalInputDto> {

  public static final MProfissionalInputDto meta =
    new MProfissionalInputDto();

  public final MetaField<Long> id = createField(Long.class, "id");
  public final MetaField<String> nomeCivil = createField(
    String.class,
    "nomeCivil"
  );
  public final MetaField<String> nomeSocial = createField(
    String.class,
    "nomeSocial"
  );
  /**
   * CPF and CNS stay as String here, matching the String arguments that ProfissionalUpdatedEvent
   * parses into Long.
   */
  public final MetaField<String> cpf = createField(String.class, "cpf");
  public final MetaField<String> cns = createField(String.class, "cns");
  public final MetaField<LocalDate> dataNascimento = createField(
    LocalDate.class,
    "dataNascimento"
  );
  public final MetaField<Sexo> sexo = createField(Sexo.class, "sexo");
  public final MetaField<String> email = createField(String.class, "email");
  public final MetaField<String> telefone = createField(
    String.class,
    "telefone"
  );
  /**
   * The council and its issuing state are Long values, while the council number is kept as a
   * String.
   */
  public final MetaField<Long> conselhoClasse = createField(
    Long.class,
    "conselhoClasse"
  );
  public final MetaField<Long> ufEmissoraConselhoClasse = createField(
    Long.class,
    "ufEmissoraConselhoClasse"
  );
  public final MetaField<String> numeroConselhoClasse = createField(
    String.class,
    "numeroConselhoClasse"
  );

  /**
   * Unlike the final fields, the address descriptor is not built with the object; it stays null
   * until endereco() is first called.
   */
  private br.ufsc.bridge.pec.backend.module.endereco.model.MEnderecoInput endereco;


  /**
   * Builds the nested descriptor on the first call and returns that same instance on later calls.
   */
  public MEnderecoInput endereco() {
    if (this.endereco == null) {
      this.endereco = new br.ufsc.bridge.pec.backend.module.endereco.model.MEnderecoInput(this, "endereco");
    }
    return this.endereco;
  }

  public MProfissionalInputDto() {
    super(ProfissionalInputDto.class);
  }

  public MProfissionalInputDto(MetaBean<?> parent) {
    super(parent, ProfissionalInputDto.class);
  }

  /**
   * Every constructor passes ProfissionalInputDto.class; this form also names the descriptor under
   * its parent.
   */
  public MProfissionalInputDto(MetaBean<?> parent, String alias) {
    super(parent, ProfissionalInputDto.class, alias);
  }
}

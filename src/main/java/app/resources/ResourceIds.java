/*
 * Holds a set of attribute tables and table positions as shared static data, filled once by a
 * static initializer when the class is first initialized. Each int[] table lists attribute id
 * values. Each int field is an offset into one such table, so a reader pairs a field with the
 * table it was built for and reads table[field]. The class declares no methods, so nothing here
 * does that pairing or checks it. A field's value does not say which table it belongs to, because
 * many fields share the same small numbers.
 */
package app.resources;

/**
 * Styleable attribute tables: each int[] lists attribute resource ids, and each
 * int holds the position of one attribute inside such a table.
 */
public final class ResourceIds {
  /**
   * Every index field is a blank final: it gets its value in the static block below, not in its
   * declaration. Java therefore does not treat it as a constant variable. It cannot serve as a
   * switch case label, and other classes read it at run time instead of copying the number in at
   * compile time. Its value is a zero-based position, so it is valid only for a table longer than
   * that value.
   */
  public static final int idA0;
  public static final int idA2;
  public static final int idA3;
  public static final int idA4;
  public static final int idA5;
  public static final int idA6;
  /**
   * Values repeat across fields. idA4, idB1, idD and idD3 are all 0, for example. Two fields with
   * equal values can still point into different tables, so compare the table each field goes with,
   * not only the numbers.
   */
  public static final int idB0;
  public static final int idB1;
  public static final int idB2;
  public static final int idB3;
  public static final int idB4;
  public static final int idB5;
  public static final int idB6;
  public static final int idC0;
  public static final int idC1;
  public static final int idC2;
  public static final int idC4;
  public static final int idC5;
  public static final int idC6;
  /**
   * idD through idJ hold the consecutive positions 0 to 6. Such a run can only index a table with
   * at least 7 entries, and inserting an entry inside that range of a table would shift every
   * later position by one.
   */
  public static final int idD;
  public static final int idD0;
  public static final int idD2;
  public static final int idD3;
  public static final int idD4;
  public static final int idD5;
  public static final int idD6;
  public static final int idE;
  public static final int idE0;
  public static final int idE1;
  public static final int idE2;
  public static final int idE3;
  public static final int idE4;
  public static final int idE5;
  public static final int idE6;
  /**
   * idF is 2. In styleableL that position holds 0x7f0401aa, while in styleablea it holds
   * 0x7f040046, which shows the same index reading different ids depending on the table.
   */
  public static final int idF;
  public static final int idF0;
  public static final int idF1;
  public static final int idF2;
  public static final int idF3;
  public static final int idF4;
  public static final int idF5;
  public static final int idF6;
  public static final int idG;
  public static final int idG0;
  public static final int idG1;
  public static final int idG2;
  public static final int idG4;
  public static final int idG5;
  public static final int idG6;
  public static final int idH;
  public static final int idH0;
  public static final int idH1;
  public static final int idH2;
  public static final int idH4;
  public static final int idH5;
  public static final int idH6;
  public static final int idI;
  public static final int idI0;
  public static final int idI1;
  public static final int idI2;
  public static final int idI3;
  public static final int idI6;
  public static final int idJ;
  public static final int idJ0;
  public static final int idJ1;
  public static final int idJ2;
  public static final int idJ3;
  public static final int idJ5;
  public static final int idJ6;
  public static final int idK0;
  public static final int idK1;
  public static final int idK2;
  public static final int idK3;
  public static final int idK6;
  public static final int idL0;
  public static final int idL1;
  public static final int idL2;
  public static final int idL5;
  public static final int idL6;
  public static final int idM0;
  public static final int idM1;
  public static final int idM2;
  public static final int idM5;
  public static final int idM6;
  public static final int idN0;
  public static final int idN1;
  public static final int idN2;
  public static final int idN5;
  public static final int idN6;
  /**
   * idO through idZ take the positions 0 to 11 in order, so a table indexed by all of them needs
   * at least 12 entries. The shorter arrays below, such as the one-entry styleableb, would throw
   * on most of these.
   */
  public static final int idO;
  public static final int idO0;
  public static final int idO1;
  public static final int idO2;
  public static final int idO5;
  public static final int idO6;
  public static final int idP;
  public static final int idP0;
  public static final int idP1;
  public static final int idP2;
  public static final int idP5;
  public static final int idP6;
  public static final int idQ;
  public static final int idQ0;
  public static final int idQ1;
  public static final int idQ4;
  public static final int idQ5;
  public static final int idQ6;
  public static final int idR;
  public static final int idR0;
  public static final int idR1;
  public static final int idR2;
  public static final int idR4;
  public static final int idR5;
  public static final int idR6;
  public static final int idS;
  public static final int idS0;
  public static final int idS1;
  public static final int idS2;
  public static final int idS4;
  public static final int idS5;
  public static final int idS6;
  public static final int idT;
  public static final int idT0;
  public static final int idT2;
  public static final int idT5;
  public static final int idT6;
  public static final int idU;
  public static final int idU0;
  public static final int idU1;
  public static final int idU4;
  public static final int idU5;
  public static final int idU6;
  public static final int idV;
  public static final int idV0;
  public static final int idV2;
  public static final int idV4;
  public static final int idV5;
  /**
   * At 0x40, which is 64, idV6 is the largest index value among these fields. Any table it is used
   * with needs at least 65 entries, which only the longest arrays below, such as styleableB,
   * reach.
   */
  public static final int idV6;
  public static final int idW;
  public static final int idW0;
  public static final int idW1;
  public static final int idW2;
  public static final int idW4;
  public static final int idW5;
  public static final int idX;
  public static final int idX1;
  public static final int idX2;
  public static final int idX4;
  public static final int idX5;
  public static final int idX6;
  /**
   * idY is 0xa, which is 10. Used against styleablea it would read the eleventh entry, 0x7f040169.
   */
  public static final int idY;
  public static final int idY0;
  public static final int idY2;
  public static final int idY4;
  public static final int idY5;
  public static final int idY6;
  public static final int idZ;
  public static final int idZ0;
  public static final int idZ2;
  public static final int idZ4;
  public static final int idZ5;
  public static final int idZ6;
  public static final int ida0;
  public static final int ida1;
  public static final int ida3;
  public static final int ida5;
  public static final int ida6;
  public static final int idb0;
  public static final int idb1;
  public static final int idb2;
  public static final int idb3;
  public static final int idb5;
  public static final int idb6;
  public static final int idc0;
  public static final int idc1;
  public static final int idc2;
  public static final int idc3;
  public static final int idc5;
  public static final int idc6;
  public static final int idd0;
  public static final int idd1;
  public static final int idd2;
  public static final int idd4;
  public static final int idd5;
  public static final int idd6;
  public static final int ide0;
  public static final int ide1;
  public static final int ide3;
  public static final int ide5;
  public static final int ide6;
  public static final int idf3;
  public static final int idf5;
  public static final int idf6;
  public static final int idg3;
  public static final int idg5;
  public static final int idg6;
  public static final int idh1;
  public static final int idh3;
  public static final int idh5;
  public static final int idh6;
  public static final int idi0;
  public static final int idi1;
  public static final int idi3;
  public static final int idi5;
  public static final int idi6;
  public static final int idj0;
  public static final int idj3;
  public static final int idj4;
  public static final int idj5;
  public static final int idj6;
  public static final int idk0;
  public static final int idk1;
  public static final int idk3;
  public static final int idk5;
  public static final int idk6;
  /**
   * idl through ids hold 0 to 7 in sequence, a second run with the same shape as the idD run above
   * but over a different span of values.
   */
  public static final int idl;
  public static final int idl0;
  public static final int idl1;
  public static final int idl3;
  public static final int idl5;
  public static final int idl6;
  public static final int idm;
  public static final int idm0;
  public static final int idm1;
  public static final int idm3;
  public static final int idm4;
  public static final int idm5;
  public static final int idm6;
  public static final int idn;
  public static final int idn0;
  public static final int idn3;
  public static final int idn4;
  public static final int idn5;
  public static final int idn6;
  public static final int ido;
  public static final int ido0;
  public static final int ido4;
  public static final int ido5;
  public static final int ido6;
  public static final int idp;
  public static final int idp0;
  public static final int idp4;
  public static final int idp5;
  public static final int idp6;
  public static final int idq;
  public static final int idq0;
  public static final int idq3;
  public static final int idq4;
  public static final int idq5;
  public static final int idq6;
  public static final int idr;
  public static final int idr0;
  public static final int idr3;
  public static final int idr4;
  public static final int idr5;
  public static final int idr6;
  public static final int ids;
  public static final int ids0;
  public static final int ids4;
  public static final int ids5;
  public static final int ids6;
  public static final int idt0;
  public static final int idt3;
  public static final int idt4;
  public static final int idt5;
  public static final int idt6;
  public static final int idu0;
  public static final int idu3;
  public static final int idu4;
  public static final int idu6;
  /**
   * idv and idw hold 0 and 1, so together they fit even a two-entry table such as styleablev3.
   */
  public static final int idv;
  public static final int idv0;
  public static final int idv2;
  public static final int idv4;
  public static final int idv5;
  public static final int idv6;
  public static final int idw;
  public static final int idw0;
  public static final int idw3;
  public static final int idw5;
  public static final int idw6;
  public static final int idx0;
  public static final int idx2;
  public static final int idx3;
  public static final int idx5;
  public static final int idx6;
  public static final int idy0;
  public static final int idy2;
  public static final int idy5;
  public static final int idy6;
  public static final int idz0;
  public static final int idz2;
  public static final int idz3;
  public static final int idz5;
  public static final int idz6;
  /**
   * The table fields are final only as references: they cannot be reassigned, but their elements
   * can still be written through them. A write by any code changes the table for every other
   * reader, because each field holds one shared array created in the static block.
   */
  public static final int[] styleablea;
  public static final int[] styleableb;
  public static final int[] styleablec;
  public static final int[] styleabled;
  public static final int[] styleablee;
  public static final int[] styleablef;
  public static final int[] styleableg;
  public static final int[] styleableh;
  public static final int[] styleablei;
  public static final int[] styleablej;
  public static final int[] styleablek;
  public static final int[] styleablet;
  public static final int[] styleableu;
  public static final int[] styleablex;
  public static final int[] styleabley;
  public static final int[] styleablez;
  public static final int[] styleableA;
  public static final int[] styleableB;
  public static final int[] styleableC;
  public static final int[] styleableK;
  public static final int[] styleableL;
  public static final int[] styleableM;
  public static final int[] styleableN;
  public static final int[] styleablef0;
  public static final int[] styleableg0;
  public static final int[] styleableh0;
  public static final int[] styleableX0;
  public static final int[] styleablef1;
  public static final int[] styleableg1;
  public static final int[] styleablej1;
  public static final int[] styleablen1;
  public static final int[] styleableo1;
  public static final int[] styleablep1;
  public static final int[] styleableq1;
  public static final int[] styleabler1;
  public static final int[] styleables1;
  public static final int[] styleablet1;
  public static final int[] styleableu1;
  public static final int[] styleablev1;
  public static final int[] styleablew1;
  public static final int[] styleablex1;
  public static final int[] styleabley1;
  public static final int[] styleablez1;
  public static final int[] styleableA1;
  public static final int[] styleableD1;
  public static final int[] styleableT1;
  public static final int[] styleableV1;
  public static final int[] styleableY1;
  public static final int[] styleableZ1;
  public static final int[] styleablea2;
  public static final int[] styleablee2;
  public static final int[] styleablef2;
  public static final int[] styleableg2;
  public static final int[] styleableh2;
  public static final int[] styleablei2;
  public static final int[] styleablej2;
  public static final int[] styleablek2;
  public static final int[] styleablel2;
  public static final int[] styleablem2;
  public static final int[] styleablen2;
  public static final int[] styleableo2;
  public static final int[] styleablep2;
  public static final int[] styleableq2;
  public static final int[] styleabler2;
  public static final int[] styleables2;
  public static final int[] styleablet2;
  public static final int[] styleableu2;
  public static final int[] styleablew2;
  public static final int[] styleableQ2;
  public static final int[] styleableU2;
  public static final int[] styleabled3;
  public static final int[] styleableo3;
  public static final int[] styleablep3;
  public static final int[] styleables3;
  public static final int[] styleablev3;
  public static final int[] styleabley3;
  public static final int[] styleableC3;
  public static final int[] styleableG3;
  public static final int[] styleableH3;
  public static final int[] styleableL3;
  public static final int[] styleableM3;
  public static final int[] styleableN3;
  public static final int[] styleableO3;
  public static final int[] styleableP3;
  public static final int[] styleableQ3;
  public static final int[] styleableR3;
  public static final int[] styleableS3;
  public static final int[] styleableT3;
  public static final int[] styleableU3;
  public static final int[] styleableV3;
  public static final int[] styleableW3;
  public static final int[] styleableX3;
  public static final int[] styleableY3;
  public static final int[] styleableZ3;
  public static final int[] styleablea4;
  public static final int[] styleableb4;
  public static final int[] styleablec4;
  public static final int[] styleablee4;
  public static final int[] styleablef4;
  public static final int[] styleableg4;
  public static final int[] styleableh4;
  public static final int[] styleablei4;
  public static final int[] styleablek4;
  public static final int[] styleablel4;
  public static final int[] styleablew4;
  public static final int[] styleablex4;
  public static final int[] styleabley4;
  public static final int[] styleablez4;
  public static final int[] styleableI4;
  public static final int[] styleableJ4;
  public static final int[] styleableK4;
  public static final int[] styleableL4;
  public static final int[] styleableM4;
  public static final int[] styleableN4;
  public static final int[] styleableO4;
  public static final int[] styleableP4;
  public static final int[] styleableT4;
  public static final int[] styleableu5;
  public static final int[] styleableI5;
  public static final int[] styleableK5;
  public static final int[] styleableW6;
  public static final int[] styleablea7;
  public static final int[] styleableb7;
  public static final int[] styleablec7;
  public static final int[] styleabled7;
  public static final int[] styleablee7;
  public static final int[] styleablef7;
  public static final int[] styleableg7;
  public static final int[] styleableh7;
  public static final int[] styleablei7;

  static {
    // The static block runs once, when the class is first initialized, before any caller sees
    // these fields. Java requires every blank final declared above to be assigned exactly once on
    // this path, so dropping or repeating an assignment here is a compile error. No assignment
    // reads another field, so reordering the lines does not change any value.
    idA0 = 0x00000012;
    idA2 = 0x00000003;
    idA3 = 0x00000001;
    idA4 = 0x00000000;
    idA5 = 0x00000005;
    idA6 = 0x00000029;
    idB0 = 0x00000013;
    idB1 = 0x00000000;
    idB2 = 0x00000004;
    idB3 = 0x00000002;
    idB4 = 0x00000001;
    idB5 = 0x00000006;
    idB6 = 0x0000002a;
    idC0 = 0x00000014;
    idC1 = 0x00000001;
    idC2 = 0x00000005;
    idC4 = 0x00000002;
    idC5 = 0x00000007;
    idC6 = 0x0000002b;
    idD = 0x00000000;
    idD0 = 0x00000015;
    idD2 = 0x00000006;
    idD3 = 0x00000000;
    idD4 = 0x00000003;
    idD5 = 0x00000008;
    idD6 = 0x0000002c;
    idE = 0x00000001;
    idE0 = 0x00000016;
    idE1 = 0x00000000;
    idE2 = 0x00000007;
    idE3 = 0x00000001;
    idE4 = 0x00000004;
    idE5 = 0x00000009;
    idE6 = 0x0000002d;
    idF = 0x00000002;
    idF0 = 0x00000017;
    idF1 = 0x00000001;
    idF2 = 0x00000008;
    idF3 = 0x00000002;
    idF4 = 0x00000005;
    idF5 = 0x0000000a;
    idF6 = 0x0000002e;
    idG = 0x00000003;
    idG0 = 0x00000018;
    idG1 = 0x00000002;
    idG2 = 0x00000009;
    idG4 = 0x00000006;
    idG5 = 0x0000000c;
    idG6 = 0x0000002f;
    idH = 0x00000004;
    idH0 = 0x00000019;
    idH1 = 0x00000003;
    idH2 = 0x0000000a;
    idH4 = 0x00000007;
    idH5 = 0x0000000e;
    idH6 = 0x00000030;
    idI = 0x00000005;
    idI0 = 0x0000001a;
    idI1 = 0x00000004;
    idI2 = 0x0000000b;
    idI3 = 0x00000000;
    idI6 = 0x00000031;
    idJ = 0x00000006;
    idJ0 = 0x0000001b;
    idJ1 = 0x00000005;
    idJ2 = 0x0000000c;
    idJ3 = 0x00000001;
    idJ5 = 0x00000000;
    idJ6 = 0x00000032;
    idK0 = 0x0000001c;
    idK1 = 0x00000006;
    idK2 = 0x0000000d;
    idK3 = 0x00000002;
    idK6 = 0x00000033;
    idL0 = 0x0000001d;
    idL1 = 0x00000007;
    idL2 = 0x0000000e;
    idL5 = 0x00000000;
    idL6 = 0x00000034;
    idM0 = 0x0000001e;
    idM1 = 0x00000008;
    idM2 = 0x0000000f;
    idM5 = 0x00000001;
    idM6 = 0x00000035;
    idN0 = 0x0000001f;
    idN1 = 0x00000009;
    idN2 = 0x00000010;
    idN5 = 0x00000002;
    idN6 = 0x00000036;
    // idO and several other fields are 0, the first slot of whatever table they index. That slot
    // exists in every array below except the empty styleabled.
    idO = 0x00000000;
    idO0 = 0x00000020;
    idO1 = 0x0000000a;
    idO2 = 0x00000013;
    idO5 = 0x00000003;
    idO6 = 0x00000039;
    idP = 0x00000001;
    idP0 = 0x00000021;
    idP1 = 0x0000000b;
    idP2 = 0x00000014;
    idP5 = 0x00000004;
    idP6 = 0x0000003a;
    idQ = 0x00000002;
    idQ0 = 0x00000022;
    idQ1 = 0x0000000c;
    idQ4 = 0x00000000;
    idQ5 = 0x00000005;
    idQ6 = 0x0000003b;
    idR = 0x00000003;
    idR0 = 0x00000023;
    idR1 = 0x0000000f;
    idR2 = 0x00000000;
    idR4 = 0x00000001;
    idR5 = 0x00000006;
    idR6 = 0x0000003c;
    idS = 0x00000004;
    idS0 = 0x00000024;
    idS1 = 0x00000010;
    idS2 = 0x00000001;
    idS4 = 0x00000002;
    idS5 = 0x00000007;
    idS6 = 0x0000003d;
    idT = 0x00000005;
    idT0 = 0x00000025;
    idT2 = 0x00000002;
    idT5 = 0x00000008;
    idT6 = 0x0000003e;
    idU = 0x00000006;
    idU0 = 0x00000027;
    idU1 = 0x00000000;
    idU4 = 0x00000000;
    idU5 = 0x00000009;
    idU6 = 0x0000003f;
    idV = 0x00000007;
    idV0 = 0x00000028;
    idV2 = 0x00000001;
    idV4 = 0x00000001;
    idV5 = 0x0000000a;
    // idV6 is set to 0x40, which is 64, one past idU6's 0x3f. Together they mark the top of the
    // range these fields reach.
    idV6 = 0x00000040;
    idW = 0x00000008;
    idW0 = 0x00000029;
    idW1 = 0x00000000;
    idW2 = 0x00000002;
    idW4 = 0x00000002;
    idW5 = 0x0000000b;
    idX = 0x00000009;
    idX1 = 0x00000001;
    idX2 = 0x00000003;
    idX4 = 0x00000003;
    idX5 = 0x0000000c;
    // After the run up to idV6, the 6-suffixed fields restart at 0 here with idX6, idY6 and idZ6.
    // The suffix therefore does not fix a range of values.
    idX6 = 0x00000000;
    idY = 0x0000000a;
    idY0 = 0x00000000;
    idY2 = 0x00000004;
    idY4 = 0x00000004;
    idY5 = 0x0000000d;
    idY6 = 0x00000001;
    idZ = 0x0000000b;
    idZ0 = 0x00000001;
    idZ2 = 0x00000006;
    idZ4 = 0x00000005;
    idZ5 = 0x0000000e;
    idZ6 = 0x00000002;
    ida0 = 0x0000000c;
    ida1 = 0x00000002;
    ida3 = 0x00000007;
    ida5 = 0x00000006;
    ida6 = 0x0000000f;
    idb0 = 0x0000000d;
    idb1 = 0x00000003;
    idb2 = 0x00000000;
    idb3 = 0x00000008;
    idb5 = 0x00000007;
    idb6 = 0x00000010;
    idc0 = 0x0000000e;
    idc1 = 0x00000004;
    idc2 = 0x00000001;
    idc3 = 0x00000009;
    idc5 = 0x00000008;
    idc6 = 0x00000011;
    idd0 = 0x0000000f;
    idd1 = 0x00000005;
    idd2 = 0x00000002;
    idd4 = 0x00000000;
    idd5 = 0x00000009;
    idd6 = 0x00000012;
    ide0 = 0x00000010;
    ide1 = 0x00000006;
    ide3 = 0x00000000;
    ide5 = 0x0000000a;
    ide6 = 0x00000013;
    idf3 = 0x00000001;
    idf5 = 0x0000000b;
    idf6 = 0x00000014;
    idg3 = 0x00000002;
    idg5 = 0x0000000c;
    idg6 = 0x00000015;
    idh1 = 0x00000000;
    idh3 = 0x00000003;
    idh5 = 0x0000000d;
    idh6 = 0x00000016;
    idi0 = 0x00000000;
    idi1 = 0x00000001;
    idi3 = 0x00000004;
    idi5 = 0x0000000e;
    idi6 = 0x00000017;
    idj0 = 0x00000001;
    idj3 = 0x00000005;
    idj4 = 0x00000000;
    idj5 = 0x0000000f;
    idj6 = 0x00000018;
    idk0 = 0x00000002;
    idk1 = 0x00000000;
    idk3 = 0x00000006;
    idk5 = 0x00000010;
    idk6 = 0x00000019;
    // idl starts the 0-to-7 run noted at its declaration. idm through ids follow it one step at a
    // time.
    idl = 0x00000000;
    idl0 = 0x00000003;
    idl1 = 0x00000001;
    idl3 = 0x00000007;
    idl5 = 0x00000011;
    idl6 = 0x0000001a;
    idm = 0x00000001;
    idm0 = 0x00000004;
    idm1 = 0x00000002;
    idm3 = 0x00000008;
    idm4 = 0x00000000;
    idm5 = 0x00000012;
    idm6 = 0x0000001b;
    idn = 0x00000002;
    idn0 = 0x00000005;
    idn3 = 0x00000009;
    idn4 = 0x00000001;
    idn5 = 0x00000013;
    idn6 = 0x0000001c;
    ido = 0x00000003;
    ido0 = 0x00000006;
    ido4 = 0x00000002;
    ido5 = 0x00000014;
    ido6 = 0x0000001d;
    idp = 0x00000004;
    idp0 = 0x00000007;
    idp4 = 0x00000003;
    idp5 = 0x00000015;
    idp6 = 0x0000001e;
    idq = 0x00000005;
    idq0 = 0x00000008;
    idq3 = 0x00000000;
    idq4 = 0x00000004;
    idq5 = 0x00000016;
    idq6 = 0x0000001f;
    idr = 0x00000006;
    idr0 = 0x00000009;
    idr3 = 0x00000001;
    idr4 = 0x00000005;
    idr5 = 0x00000017;
    idr6 = 0x00000020;
    ids = 0x00000007;
    ids0 = 0x0000000a;
    ids4 = 0x00000006;
    ids5 = 0x00000018;
    ids6 = 0x00000021;
    idt0 = 0x0000000b;
    idt3 = 0x00000000;
    idt4 = 0x00000007;
    idt5 = 0x00000019;
    idt6 = 0x00000022;
    idu0 = 0x0000000c;
    idu3 = 0x00000001;
    idu4 = 0x00000008;
    idu6 = 0x00000023;
    idv = 0x00000000;
    idv0 = 0x0000000d;
    idv2 = 0x00000000;
    idv4 = 0x00000009;
    idv5 = 0x00000000;
    idv6 = 0x00000024;
    idw = 0x00000001;
    idw0 = 0x0000000e;
    idw3 = 0x00000000;
    idw5 = 0x00000001;
    idw6 = 0x00000025;
    idx0 = 0x0000000f;
    idx2 = 0x00000000;
    idx3 = 0x00000001;
    idx5 = 0x00000002;
    idx6 = 0x00000026;
    idy0 = 0x00000010;
    idy2 = 0x00000001;
    idy5 = 0x00000003;
    idy6 = 0x00000027;
    idz0 = 0x00000011;
    idz2 = 0x00000002;
    idz3 = 0x00000000;
    idz5 = 0x00000004;
    idz6 = 0x00000028;
    // styleablea has 29 entries, so positions 0 to 28 are valid. Index 12 holds 0x7f040189, an id
    // that also appears at index 3 of styleablek and index 1 of styleableL. The position of an id
    // therefore differs from table to table. Within this array each value is larger than the one
    // before it.
    styleablea = new int[] { 0x7f04003e, 0x7f040045, 0x7f040046, 0x7f04010c, 0x7f04010d, 0x7f04010e, 0x7f04010f, 0x7f040110, 0x7f040111, 0x7f040158, 0x7f040169, 0x7f04016a, 0x7f040189, 0x7f0401f3, 0x7f0401fa, 0x7f040200, 0x7f040201, 0x7f040204, 0x7f040211, 0x7f040226, 0x7f0402aa, 0x7f040301, 0x7f040343, 0x7f04034b, 0x7f04034c, 0x7f0403c5, 0x7f0403c9, 0x7f040431, 0x7f04043e };
    // Holds a single id, so only index 0 can be read. The same value 0x010100b3 also opens
    // styleablew1 and styleablep2.
    styleableb = new int[] { 0x010100b3 };
    // Holds one value, which reappears among the entries of styleableg0, styleabler1, styleables1
    // and styleableK5.
    styleablec = new int[] { 0x0101013f };
    // An empty table: its length is 0, a loop over it runs no iterations, and reading any index
    // from it, including 0, throws ArrayIndexOutOfBoundsException.
    styleabled = new int[] {  };
    // Shares its first two values, 0x7f04003e and 0x7f040045, with styleablea, but they sit at the
    // same positions 0 and 1 only by coincidence. Later shared ids such as 0x7f0403c9 sit at
    // different positions here than there.
    styleablee = new int[] { 0x7f04003e, 0x7f040045, 0x7f0400d5, 0x7f0401f3, 0x7f0403c9, 0x7f04043e };
    styleablef = new int[] { 0x7f04019d, 0x7f040218 };
    styleableg = new int[] { 0x010100f2, 0x7f040088, 0x7f040089, 0x7f04029e, 0x7f04029f, 0x7f0402fd, 0x7f04039d, 0x7f0403a0 };
    // Holds exactly the same six values, in the same order, as styleableK4 further down. They are
    // still two separate arrays: == between them is false, while java.util.Arrays.equals returns
    // true. A change to one does not reach the other.
    styleableh = new int[] { 0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d };
    styleablei = new int[] { 0x010100d0, 0x01010199 };
    styleablej = new int[] { 0x01010199, 0x01010449, 0x0101044a, 0x0101044b };
    // 0x7f040189 sits at index 3 here, after three 0x0101-prefixed values, so an index meant for
    // styleablea, where the same id is at 12, would read a different entry in this table.
    styleablek = new int[] { 0x010100d4, 0x0101048f, 0x01010540, 0x7f040189, 0x7f04019e, 0x7f040292, 0x7f040293, 0x7f0403be };
    styleablet = new int[] { 0x7f0403b8, 0x7f0403b9, 0x7f0403bb, 0x7f0403bc };
    styleableu = new int[] { 0x7f04028b, 0x7f04028c };
    styleablex = new int[] { 0x01010119, 0x7f0403ae, 0x7f04042f, 0x7f040430 };
    styleabley = new int[] { 0x01010142, 0x7f04042b, 0x7f04042c, 0x7f04042d };
    styleablez = new int[] { 0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392, 0x01010393 };
    // Has 21 entries, positions 0 to 20. Its first value, 0x01010034, also opens styleablez,
    // styleableC3, styleableW6 and styleableb7.
    styleableA = new int[] { 0x01010034, 0x7f040038, 0x7f040039, 0x7f04003a, 0x7f04003b, 0x7f04003c, 0x7f040175, 0x7f040176, 0x7f040177, 0x7f040178, 0x7f04017a, 0x7f04017b, 0x7f04017c, 0x7f04017d, 0x7f0401bd, 0x7f0401d6, 0x7f0401df, 0x7f04023d, 0x7f040295, 0x7f0403f1, 0x7f04040e };
    // The longest table here, holding well over 65 entries. It is one of the few arrays that an
    // index as large as idV6, 64, can reach without throwing.
    styleableB = new int[] { 0x01010057, 0x010100ae, 0x7f040000, 0x7f040001, 0x7f040002, 0x7f040003, 0x7f040004, 0x7f040005, 0x7f040006, 0x7f040007, 0x7f040008, 0x7f040009, 0x7f04000a, 0x7f04000b, 0x7f04000c, 0x7f04000e, 0x7f04000f, 0x7f040010, 0x7f040011, 0x7f040012, 0x7f040013, 0x7f040014, 0x7f040015, 0x7f040016, 0x7f040017, 0x7f040018, 0x7f040019, 0x7f04001a, 0x7f04001b, 0x7f04001c, 0x7f04001d, 0x7f04001e, 0x7f040022, 0x7f040023, 0x7f040024, 0x7f040025, 0x7f040026, 0x7f040036, 0x7f040070, 0x7f040081, 0x7f040082, 0x7f040083, 0x7f040084, 0x7f040085, 0x7f04008b, 0x7f04008c, 0x7f0400a1, 0x7f0400aa, 0x7f0400dd, 0x7f0400de, 0x7f0400df, 0x7f0400e1, 0x7f0400e2, 0x7f0400e3, 0x7f0400e4, 0x7f0400ec, 0x7f0400ed, 0x7f0400f5, 0x7f04011b, 0x7f040166, 0x7f040167, 0x7f040168, 0x7f04016e, 0x7f040170, 0x7f04017f, 0x7f040180, 0x7f040182, 0x7f040183, 0x7f040184, 0x7f040200, 0x7f04020f, 0x7f04029a, 0x7f04029b, 0x7f04029c, 0x7f04029d, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3, 0x7f0402a4, 0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f04031c, 0x7f04031d, 0x7f04031e, 0x7f040342, 0x7f040344, 0x7f040350, 0x7f040353, 0x7f040354, 0x7f040355, 0x7f04036b, 0x7f04036c, 0x7f04036d, 0x7f04036e, 0x7f0403ab, 0x7f0403ac, 0x7f0403d0, 0x7f0403fc, 0x7f0403fe, 0x7f0403ff, 0x7f040400, 0x7f040402, 0x7f040403, 0x7f040404, 0x7f040405, 0x7f040409, 0x7f04040a, 0x7f040442, 0x7f040443, 0x7f040444, 0x7f040445, 0x7f04048a, 0x7f0404ae, 0x7f0404af, 0x7f0404b0, 0x7f0404b1, 0x7f0404b2, 0x7f0404b3, 0x7f0404b4, 0x7f0404b5, 0x7f0404b6, 0x7f0404b7 };
    styleableC = new int[] { 0x7f04003f, 0x7f040049, 0x7f04004b, 0x7f040202, 0x7f0402cf, 0x7f040307, 0x7f040489 };
    styleableK = new int[] { 0x01010139, 0x7f0401f8, 0x7f040212, 0x7f0402dc, 0x7f040393, 0x7f040395, 0x7f04044d, 0x7f040450, 0x7f040452 };
    styleableL = new int[] { 0x7f040047, 0x7f040189, 0x7f0401aa, 0x7f0401ab, 0x7f0401ac, 0x7f0401ad, 0x7f0401ae, 0x7f0401fb, 0x7f040314, 0x7f040316, 0x7f040317 };
    // One entry only, so any index above 0 is out of range.
    styleableM = new int[] { 0x7f040221 };
    // Ends with the pair 0x7f040378 and 0x7f04037b, which also closes or appears in styleableh0,
    // styleableD1, styleablew2, styleableo3, styleableW3, styleablew4, styleableK5 and the
    // two-entry styleablev3.
    styleableN = new int[] { 0x0101011f, 0x01010440, 0x7f040047, 0x7f040060, 0x7f040061, 0x7f040062, 0x7f040063, 0x7f040064, 0x7f040066, 0x7f040067, 0x7f040068, 0x7f0401ee, 0x7f040314, 0x7f040316, 0x7f040317, 0x7f04031a, 0x7f040378, 0x7f04037b };
    styleablef0 = new int[] { 0x7f040029 };
    styleableg0 = new int[] { 0x0101013f, 0x01010140, 0x7f040096, 0x7f040097, 0x7f040098, 0x7f04009a, 0x7f04009b, 0x7f04009c, 0x7f040112, 0x7f040113, 0x7f040115, 0x7f040116, 0x7f040118 };
    // The first seven entries are 0x0101-prefixed values and the rest are 0x7f04-prefixed. Within
    // each group the values rise.
    styleableh0 = new int[] { 0x01010034, 0x01010095, 0x01010098, 0x010100ab, 0x0101011f, 0x0101014f, 0x010101e5, 0x7f0400a4, 0x7f0400a5, 0x7f0400a8, 0x7f0400a9, 0x7f0400ab, 0x7f0400ac, 0x7f0400ad, 0x7f0400af, 0x7f0400b0, 0x7f0400b1, 0x7f0400b2, 0x7f0400b3, 0x7f0400b4, 0x7f0400b5, 0x7f0400ba, 0x7f0400bb, 0x7f0400bc, 0x7f0400be, 0x7f0400ce, 0x7f0400cf, 0x7f0400d0, 0x7f0400d1, 0x7f0400d2, 0x7f0400d3, 0x7f0400d4, 0x7f040195, 0x7f0401f9, 0x7f040205, 0x7f040209, 0x7f040360, 0x7f040378, 0x7f04037b, 0x7f04039a, 0x7f04040b, 0x7f04040f };
    styleableX0 = new int[] { 0x7f0400a3, 0x7f0400b6, 0x7f0400b7, 0x7f0400b8, 0x7f040371, 0x7f0403a1, 0x7f0403a2 };
    styleablef1 = new int[] { 0x7f040213, 0x7f040215, 0x7f040216 };
    styleableg1 = new int[] { 0x7f0400ca, 0x7f0400cd };
    styleablej1 = new int[] { 0x7f0400cb, 0x7f0402c7, 0x7f040373 };
    styleablen1 = new int[] { 0x7f0400d9, 0x7f0400da, 0x7f040119, 0x7f0401a0, 0x7f0401a1, 0x7f0401a2, 0x7f0401a3, 0x7f0401a4, 0x7f0401a5, 0x7f0401a6, 0x7f0401a9, 0x7f0401e7, 0x7f0402d3, 0x7f040365, 0x7f040367, 0x7f0403bf, 0x7f040431, 0x7f040433, 0x7f040434, 0x7f040441 };
    styleableo1 = new int[] { 0x7f04024a, 0x7f04024b };
    styleablep1 = new int[] { 0x010101a5, 0x0101031f, 0x7f04002a };
    styleableq1 = new int[] { 0x01010107, 0x7f040086, 0x7f04008d, 0x7f04008e };
    // Shares a long middle run from 0x7f04024c onward with styleables1, styleableu1 and
    // styleablen2. Each of those arrays starts that run at a different position, because their
    // leading entries differ in number.
    styleabler1 = new int[] { 0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103b5, 0x010103b6, 0x010103fa, 0x01010440, 0x7f04002e, 0x7f04005b, 0x7f04005c, 0x7f04005d, 0x7f04009f, 0x7f040108, 0x7f040174, 0x7f0401c2, 0x7f0401c3, 0x7f0401c4, 0x7f0401c5, 0x7f0401c6, 0x7f0401c7, 0x7f0401c8, 0x7f0401c9, 0x7f0401ca, 0x7f0401cb, 0x7f0401cc, 0x7f0401cd, 0x7f0401ce, 0x7f0401d0, 0x7f0401d1, 0x7f0401d2, 0x7f0401d3, 0x7f0401d4, 0x7f04024c, 0x7f04024d, 0x7f04024e, 0x7f04024f, 0x7f040250, 0x7f040251, 0x7f040252, 0x7f040253, 0x7f040254, 0x7f040255, 0x7f040256, 0x7f040257, 0x7f040258, 0x7f040259, 0x7f04025a, 0x7f04025b, 0x7f04025c, 0x7f04025d, 0x7f04025e, 0x7f04025f, 0x7f040260, 0x7f040261, 0x7f040262, 0x7f040263, 0x7f040264, 0x7f040265, 0x7f040266, 0x7f040267, 0x7f040268, 0x7f040269, 0x7f04026a, 0x7f04026b, 0x7f04026c, 0x7f04026d, 0x7f04026e, 0x7f04026f, 0x7f040270, 0x7f040271, 0x7f040272, 0x7f040273, 0x7f040274, 0x7f040275, 0x7f040277, 0x7f040278, 0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040280, 0x7f040281, 0x7f040282, 0x7f0402f7, 0x7f0402f8, 0x7f040324, 0x7f04033c, 0x7f040456, 0x7f040458, 0x7f04048c };
    // Has its own leading entries before the shared run. An offset computed for styleabler1 does
    // not carry over to this table even where the ids match.
    styleables1 = new int[] { 0x010100c4, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9, 0x010100dc, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x010103b3, 0x010103b4, 0x01010440, 0x7f04005b, 0x7f04005c, 0x7f04005d, 0x7f04009f, 0x7f040105, 0x7f040108, 0x7f0401c2, 0x7f0401c3, 0x7f0401c4, 0x7f0401c5, 0x7f0401c6, 0x7f0401c7, 0x7f0401c8, 0x7f0401c9, 0x7f0401ca, 0x7f0401cb, 0x7f0401cc, 0x7f0401cd, 0x7f0401ce, 0x7f0401d0, 0x7f0401d1, 0x7f0401d2, 0x7f0401d3, 0x7f0401d4, 0x7f040243, 0x7f04024c, 0x7f04024d, 0x7f04024e, 0x7f04024f, 0x7f040250, 0x7f040251, 0x7f040252, 0x7f040253, 0x7f040254, 0x7f040255, 0x7f040256, 0x7f040257, 0x7f040258, 0x7f040259, 0x7f04025a, 0x7f04025b, 0x7f04025c, 0x7f04025d, 0x7f04025e, 0x7f04025f, 0x7f040260, 0x7f040261, 0x7f040262, 0x7f040263, 0x7f040264, 0x7f040265, 0x7f040266, 0x7f040267, 0x7f040268, 0x7f040269, 0x7f04026a, 0x7f04026b, 0x7f04026c, 0x7f04026d, 0x7f04026e, 0x7f04026f, 0x7f040270, 0x7f040271, 0x7f040272, 0x7f040273, 0x7f040274, 0x7f040275, 0x7f040277, 0x7f040278, 0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040280, 0x7f040281, 0x7f040282, 0x7f040289 };
    styleablet1 = new int[] { 0x7f04010a, 0x7f040340 };
    // Nearly the same as styleabler1 but with extra entries, 0x010101b5, 0x010101b6 and
    // 0x7f040165, inserted in its leading part. Every later id therefore sits a few positions
    // further along here than in styleabler1.
    styleableu1 = new int[] { 0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x010101b5, 0x010101b6, 0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103b5, 0x010103b6, 0x010103fa, 0x01010440, 0x7f04002e, 0x7f04005b, 0x7f04005c, 0x7f04005d, 0x7f04009f, 0x7f040108, 0x7f040165, 0x7f040174, 0x7f0401c2, 0x7f0401c3, 0x7f0401c4, 0x7f0401c5, 0x7f0401c6, 0x7f0401c7, 0x7f0401c8, 0x7f0401c9, 0x7f0401ca, 0x7f0401cb, 0x7f0401cc, 0x7f0401cd, 0x7f0401ce, 0x7f0401d0, 0x7f0401d1, 0x7f0401d2, 0x7f0401d3, 0x7f0401d4, 0x7f04024c, 0x7f04024d, 0x7f04024e, 0x7f04024f, 0x7f040250, 0x7f040251, 0x7f040252, 0x7f040253, 0x7f040254, 0x7f040255, 0x7f040256, 0x7f040257, 0x7f040258, 0x7f040259, 0x7f04025a, 0x7f04025b, 0x7f04025c, 0x7f04025d, 0x7f04025e, 0x7f04025f, 0x7f040260, 0x7f040261, 0x7f040262, 0x7f040263, 0x7f040264, 0x7f040265, 0x7f040266, 0x7f040267, 0x7f040268, 0x7f040269, 0x7f04026a, 0x7f04026b, 0x7f04026c, 0x7f04026d, 0x7f04026e, 0x7f04026f, 0x7f040270, 0x7f040271, 0x7f040272, 0x7f040273, 0x7f040274, 0x7f040275, 0x7f040277, 0x7f040278, 0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040280, 0x7f040281, 0x7f040282, 0x7f0402f7, 0x7f0402f8, 0x7f040324, 0x7f04033c, 0x7f040456, 0x7f040458 };
    styleablev1 = new int[] { 0x7f040239, 0x7f0403bd };
    styleablew1 = new int[] { 0x010100b3, 0x7f040247, 0x7f040248, 0x7f040249, 0x7f040276, 0x7f040283, 0x7f040284 };
    styleablex1 = new int[] { 0x7f040035, 0x7f040152, 0x7f040153, 0x7f040154, 0x7f040155, 0x7f040156, 0x7f040157, 0x7f040159, 0x7f04015a };
    styleabley1 = new int[] { 0x7f040033, 0x7f040034, 0x7f04004e, 0x7f0400dc, 0x7f040179, 0x7f0401ec, 0x7f0403aa, 0x7f040412 };
    styleablez1 = new int[] { 0x7f0400d8, 0x7f040189, 0x7f0401a7, 0x7f0401f9, 0x7f04039a, 0x7f04039f };
    styleableA1 = new int[] { 0x7f04005e, 0x7f04005f };
    styleableD1 = new int[] { 0x0101000e, 0x7f040047, 0x7f040048, 0x7f04006d, 0x7f040189, 0x7f040195, 0x7f0401af, 0x7f0401b0, 0x7f0401f9, 0x7f040203, 0x7f0402d1, 0x7f04034a, 0x7f040360, 0x7f040378, 0x7f04037b, 0x7f04039a, 0x7f040485 };
    // One entry, 0x7f04005e, which is also the first entry of the two-entry styleableA1.
    styleableT1 = new int[] { 0x7f04005e };
    styleableV1 = new int[] { 0x7f04022f, 0x7f040297 };
    styleableY1 = new int[] { 0x7f0401d7, 0x7f0401d8, 0x7f0401d9, 0x7f0401da, 0x7f0401db, 0x7f0401dc, 0x7f0401dd };
    styleableZ1 = new int[] { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0401d5, 0x7f0401de, 0x7f0401df, 0x7f0401e0, 0x7f040462 };
    styleablea2 = new int[] { 0x01010109, 0x01010200, 0x7f0401e8 };
    styleablee2 = new int[] { 0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513 };
    styleablef2 = new int[] { 0x010101a5, 0x01010514 };
    styleableg2 = new int[] { 0x7f04002c, 0x7f040080, 0x7f04011a, 0x7f04014f, 0x7f040312, 0x7f040361, 0x7f040362, 0x7f040363, 0x7f040494 };
    styleableh2 = new int[] { 0x7f040314, 0x7f040316, 0x7f040317, 0x7f04031a };
    styleablei2 = new int[] { 0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f040151, 0x7f0401ea, 0x7f0402f7, 0x7f0402f9, 0x7f040456, 0x7f040458 };
    styleablej2 = new int[] { 0x0101031f, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f040151, 0x7f0401ea, 0x7f0402f7, 0x7f0402f9, 0x7f040456, 0x7f040458, 0x7f040496, 0x7f040497, 0x7f040498, 0x7f040499 };
    styleablek2 = new int[] { 0x7f040151, 0x7f040174, 0x7f0401ea, 0x7f040237, 0x7f0402f9, 0x7f040324, 0x7f040327, 0x7f040328, 0x7f040329, 0x7f04032a, 0x7f0403a3, 0x7f040456 };
    styleablel2 = new int[] { 0x0101031f, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f040151, 0x7f0401ea, 0x7f0402f7, 0x7f0402f9, 0x7f040456, 0x7f040458, 0x7f040495, 0x7f040496, 0x7f040497, 0x7f040498 };
    styleablem2 = new int[] { 0x7f0401ea, 0x7f0402f9, 0x7f0402fa, 0x7f0402fb, 0x7f040309, 0x7f04030b, 0x7f04030c, 0x7f04045a, 0x7f04045b, 0x7f04045c };
    // Another table carrying the shared 0x7f04024c run, with four extra ids after it at the end.
    styleablen2 = new int[] { 0x010100c4, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x010103b5, 0x010103b6, 0x7f04005b, 0x7f04005c, 0x7f04005d, 0x7f04009f, 0x7f040108, 0x7f04024c, 0x7f04024d, 0x7f04024e, 0x7f04024f, 0x7f040250, 0x7f040251, 0x7f040252, 0x7f040253, 0x7f040254, 0x7f040255, 0x7f040256, 0x7f040257, 0x7f040258, 0x7f040259, 0x7f04025a, 0x7f04025b, 0x7f04025c, 0x7f04025d, 0x7f04025e, 0x7f04025f, 0x7f040260, 0x7f040261, 0x7f040262, 0x7f040263, 0x7f040264, 0x7f040265, 0x7f040266, 0x7f040267, 0x7f040268, 0x7f040269, 0x7f04026a, 0x7f04026c, 0x7f04026d, 0x7f04026e, 0x7f04026f, 0x7f040270, 0x7f040271, 0x7f040272, 0x7f040273, 0x7f040274, 0x7f040275, 0x7f040277, 0x7f040278, 0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040280, 0x7f040281, 0x7f040282, 0x7f0402d0, 0x7f0402d5, 0x7f0402db, 0x7f0402df };
    styleableo2 = new int[] { 0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f04016a, 0x7f04016f, 0x7f0402d8, 0x7f040399 };
    styleablep2 = new int[] { 0x010100b3, 0x010100f4, 0x010100f5, 0x01010181 };
    styleableq2 = new int[] { 0x7f040210, 0x7f040214 };
    styleabler2 = new int[] { 0x010102ac, 0x010102ad };
    styleables2 = new int[] { 0x7f040040, 0x7f040041, 0x7f040042, 0x7f040043 };
    styleablet2 = new int[] { 0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b3, 0x7f0402b4 };
    styleableu2 = new int[] { 0x01010220 };
    styleablew2 = new int[] { 0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x010101e5, 0x7f040047, 0x7f040048, 0x7f040122, 0x7f040189, 0x7f040204, 0x7f040206, 0x7f040207, 0x7f040208, 0x7f04020a, 0x7f04020b, 0x7f040360, 0x7f040378, 0x7f04037b, 0x7f0403c1, 0x7f0403c2 };
    // Its last two values, 0x7f040371 and 0x7f0403a2, also appear in styleableX0, at indices 4 and
    // 6 there and 1 and 2 here.
    styleableQ2 = new int[] { 0x7f0400a2, 0x7f040371, 0x7f0403a2 };
    styleableU2 = new int[] { 0x0101020d, 0x7f04015c, 0x7f04015d, 0x7f04015e, 0x7f04015f, 0x7f040306, 0x7f040352, 0x7f0404b9, 0x7f0404ba, 0x7f0404bb };
    styleabled3 = new int[] { 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x7f04021f, 0x7f040228, 0x7f040229, 0x7f040230, 0x7f040231, 0x7f040235 };
    styleableo3 = new int[] { 0x010101e5, 0x7f040099, 0x7f0400a4, 0x7f0400a6, 0x7f0400a7, 0x7f0400a8, 0x7f040360, 0x7f040378, 0x7f04037b, 0x7f0403ba, 0x7f0403c1, 0x7f0403c2 };
    // Identical in values to styleables3 on the next line, yet a separate array object, so
    // identity checks between the two fail while element comparison succeeds.
    styleablep3 = new int[] { 0x7f04008d, 0x7f040486 };
    styleables3 = new int[] { 0x7f04008d, 0x7f040486 };
    // Two entries only: indices 0 and 1 read 0x7f040378 and 0x7f04037b.
    styleablev3 = new int[] { 0x7f040378, 0x7f04037b };
    styleabley3 = new int[] { 0x010104b6, 0x0101057f, 0x7f040295 };
    // Differs from styleabley3 only in its first value. Indices 1 and 2 read the same ids in both
    // tables.
    styleableC3 = new int[] { 0x01010034, 0x0101057f, 0x7f040295 };
    styleableG3 = new int[] { 0x7f0400cc, 0x7f040238 };
    styleableH3 = new int[] { 0x7f040300, 0x7f0403c6, 0x7f040432 };
    styleableL3 = new int[] { 0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0 };
    styleableM3 = new int[] { 0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df, 0x010101e1, 0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5, 0x0101026f, 0x7f04000d, 0x7f04001f, 0x7f040021, 0x7f04002b, 0x7f04010b, 0x7f04020a, 0x7f04020b, 0x7f040308, 0x7f040394, 0x7f040447 };
    styleableN3 = new int[] { 0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x7f040349, 0x7f0403c3 };
    styleableO3 = new int[] { 0x7f0402e2, 0x7f0402e3, 0x7f0402e4, 0x7f0402e5, 0x7f0402e6, 0x7f0402e7 };
    styleableP3 = new int[] { 0x7f04002e, 0x7f040174, 0x7f0402f6, 0x7f0402f8, 0x7f040324, 0x7f040456 };
    styleableQ3 = new int[] { 0x7f04030a, 0x7f04030d };
    styleableR3 = new int[] { 0x7f040031, 0x7f040150, 0x7f040243, 0x7f0402e8, 0x7f0402f7, 0x7f04039b };
    styleableS3 = new int[] { 0x7f040160, 0x7f040244 };
    styleableT3 = new int[] { 0x7f0403ee, 0x7f0403ef, 0x7f0403f0 };
    styleableU3 = new int[] { 0x7f040047, 0x7f040189, 0x7f04021e, 0x7f040223, 0x7f040224, 0x7f040227, 0x7f040233, 0x7f040234, 0x7f040235, 0x7f04023c, 0x7f0402d9 };
    styleableV3 = new int[] { 0x7f0401f2, 0x7f0402da };
    // Holds 23 entries. It shares several ids with styleableU3, such as 0x7f04021e, but at
    // different indices: 5 here and 2 there.
    styleableW3 = new int[] { 0x010100d4, 0x010100dd, 0x0101011f, 0x7f040189, 0x7f0401f2, 0x7f04021e, 0x7f040220, 0x7f040222, 0x7f040223, 0x7f040224, 0x7f040225, 0x7f040228, 0x7f040229, 0x7f04022a, 0x7f04022b, 0x7f04022c, 0x7f04022d, 0x7f04022e, 0x7f040232, 0x7f040235, 0x7f0402d9, 0x7f040378, 0x7f04037b };
    styleableX3 = new int[] { 0x7f0400c7, 0x7f0403ed };
    styleableY3 = new int[] { 0x7f040171, 0x7f040172, 0x7f040173, 0x7f040294, 0x7f0402cc, 0x7f0402d4, 0x7f0402fc, 0x7f040304, 0x7f04030e, 0x7f040449, 0x7f04044a, 0x7f04044b };
    styleableZ3 = new int[] { 0x01010176, 0x010102c9, 0x7f040311 };
    styleablea4 = new int[] { 0x7f0403b7 };
    styleableb4 = new int[] { 0x010100dc, 0x0101031f, 0x7f04026b, 0x7f0402f7, 0x7f04048c };
    styleablec4 = new int[] { 0x7f0402c7 };
    styleablee4 = new int[] { 0x7f0402dd, 0x7f040488 };
    styleablef4 = new int[] { 0x7f040313, 0x7f040319 };
    styleableg4 = new int[] { 0x010100c4, 0x010100eb, 0x010100f1, 0x7f0401b4, 0x7f0401b5, 0x7f0401b6, 0x7f0401b7, 0x7f0401b8, 0x7f040245, 0x7f04035b, 0x7f0403a9, 0x7f0403af };
    styleableh4 = new int[] { 0x7f040219 };
    styleablei4 = new int[] { 0x7f040065 };
    styleablek4 = new int[] { 0x010100da, 0x0101011f, 0x01010220, 0x01010264, 0x7f0400ce, 0x7f040102, 0x7f040161, 0x7f0401ef, 0x7f04020c, 0x7f040242, 0x7f04034d, 0x7f04034e, 0x7f040369, 0x7f04036a, 0x7f0403c4, 0x7f0403cd, 0x7f04048d };
    styleablel4 = new int[] { 0x7f04011d, 0x7f04011e, 0x7f04011f, 0x7f040120, 0x7f040121, 0x7f040123, 0x7f040124, 0x7f040125, 0x7f040126, 0x7f040127 };
    styleablew4 = new int[] { 0x7f040112, 0x7f040113, 0x7f040114, 0x7f040115, 0x7f040116, 0x7f040117, 0x7f040118, 0x7f040378, 0x7f04037b, 0x7f0403c1, 0x7f0403c2 };
    styleablex4 = new int[] { 0x0101000e, 0x01010024, 0x01010146, 0x010102de, 0x010102df, 0x7f0401f0, 0x7f0401f1, 0x7f04023a, 0x7f04023b, 0x7f040415, 0x7f040418, 0x7f04041b, 0x7f04041e, 0x7f04041f, 0x7f040426, 0x7f040427, 0x7f040428, 0x7f04042e, 0x7f04044d, 0x7f04044e, 0x7f04044f, 0x7f040451 };
    styleabley4 = new int[] { 0x7f0403a5, 0x7f0403a6, 0x7f0403a7 };
    styleablez4 = new int[] { 0x0101011f, 0x7f040020, 0x7f04002f, 0x7f040044, 0x7f040047, 0x7f040048, 0x7f040189, 0x7f0402cd };
    styleableI4 = new int[] { 0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f040343 };
    styleableJ4 = new int[] { 0x010100d0, 0x7f040109 };
    // The same contents as styleableh. See the note there about equality and independent writes.
    styleableK4 = new int[] { 0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d };
    // A single value, 0x01010199, which also appears in styleablei and styleablej, at index 1 and
    // index 0 respectively.
    styleableL4 = new int[] { 0x01010199 };
    styleableM4 = new int[] { 0x7f040162 };
    styleableN4 = new int[] { 0x01010124, 0x01010125, 0x01010142, 0x7f04039c, 0x7f0403ad, 0x7f0403ce, 0x7f0403cf, 0x7f0403d1, 0x7f040422, 0x7f040424, 0x7f040425, 0x7f04044c, 0x7f040453, 0x7f040454 };
    styleableO4 = new int[] { 0x7f040486 };
    styleableP4 = new int[] { 0x01010002, 0x010100f2, 0x0101014f };
    // Holds 26 ids in ascending order with no framework-style 0x0101 values. It skips 0x7f0403e9
    // between 0x7f0403e8 and 0x7f0403ea.
    styleableT4 = new int[] { 0x7f0403d2, 0x7f0403d3, 0x7f0403d4, 0x7f0403d5, 0x7f0403d6, 0x7f0403d7, 0x7f0403d8, 0x7f0403d9, 0x7f0403da, 0x7f0403db, 0x7f0403dc, 0x7f0403dd, 0x7f0403de, 0x7f0403df, 0x7f0403e0, 0x7f0403e1, 0x7f0403e2, 0x7f0403e3, 0x7f0403e4, 0x7f0403e5, 0x7f0403e6, 0x7f0403e7, 0x7f0403e8, 0x7f0403ea, 0x7f0403eb, 0x7f0403ec };
    styleableu5 = new int[] { 0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac, 0x01010585, 0x7f0401d6, 0x7f0401df, 0x7f0403f1, 0x7f04040e };
    styleableI5 = new int[] { 0x7f04040c };
    // One of the longest tables, so an index from the upper part of the field range can land in
    // it. Its closing ids follow the same 0x7f040378, 0x7f04037b pair seen in other tables.
    styleableK5 = new int[] { 0x0101000e, 0x0101009a, 0x0101011f, 0x0101013f, 0x01010150, 0x7f040075, 0x7f040076, 0x7f040077, 0x7f040078, 0x7f040079, 0x7f04007a, 0x7f04007b, 0x7f04007c, 0x7f04007d, 0x7f04007e, 0x7f04007f, 0x7f040129, 0x7f04012a, 0x7f04012b, 0x7f04012c, 0x7f04012d, 0x7f04012e, 0x7f04018d, 0x7f04018e, 0x7f04018f, 0x7f040190, 0x7f040191, 0x7f040192, 0x7f040196, 0x7f040197, 0x7f040198, 0x7f040199, 0x7f04019a, 0x7f04019b, 0x7f04019c, 0x7f04019f, 0x7f0401f4, 0x7f0401f5, 0x7f0401f6, 0x7f0401f7, 0x7f0401fc, 0x7f0401fd, 0x7f0401fe, 0x7f0401ff, 0x7f04031f, 0x7f040320, 0x7f040321, 0x7f040322, 0x7f040323, 0x7f04033d, 0x7f04033e, 0x7f04033f, 0x7f040346, 0x7f040347, 0x7f040348, 0x7f040378, 0x7f04037b, 0x7f0403b2, 0x7f0403b3, 0x7f0403b4, 0x7f0403b5, 0x7f0403b6, 0x7f0403ca, 0x7f0403cb, 0x7f0403cc };
    styleableW6 = new int[] { 0x01010034, 0x7f040193, 0x7f040194 };
    styleablea7 = new int[] { 0x010100af, 0x01010140, 0x7f040087, 0x7f0400d6, 0x7f0400d7, 0x7f04010c, 0x7f04010d, 0x7f04010e, 0x7f04010f, 0x7f040110, 0x7f040111, 0x7f0402aa, 0x7f0402ab, 0x7f0402ce, 0x7f0402d9, 0x7f0402fe, 0x7f0402ff, 0x7f040343, 0x7f0403c5, 0x7f0403c7, 0x7f0403c8, 0x7f040431, 0x7f040435, 0x7f040436, 0x7f040437, 0x7f040438, 0x7f040439, 0x7f04043a, 0x7f04043c, 0x7f04043d };
    styleableb7 = new int[] { 0x01010034, 0x010100d5, 0x010100f6, 0x0101013f, 0x01010140, 0x0101014f, 0x7f040047 };
    styleablec7 = new int[] { 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440 };
    styleabled7 = new int[] { 0x010100d0, 0x7f04003d, 0x7f040106, 0x7f040107, 0x7f040181, 0x7f040244, 0x7f0402f4, 0x7f040324, 0x7f0403b0, 0x7f040455, 0x7f040457 };
    styleablee7 = new int[] { 0x7f040109, 0x7f040357, 0x7f040358, 0x7f040359, 0x7f04035a };
    // Opens with 0x01010000, the smallest value in any array here.
    styleablef7 = new int[] { 0x01010000, 0x010100da, 0x7f040315, 0x7f040318, 0x7f040410 };
    styleableg7 = new int[] { 0x010100d4, 0x7f040047, 0x7f040048 };
    styleableh7 = new int[] { 0x010100c4 };
    // The last assignment in the static block. Once it completes, every field of the class is set
    // and the class is ready for readers.
    styleablei7 = new int[] { 0x010100d0, 0x010100f2, 0x010100f3 };
  }
}

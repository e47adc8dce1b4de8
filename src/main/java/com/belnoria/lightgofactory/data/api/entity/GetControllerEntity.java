/*
 * A two-level choice list in which each maker holds its own list of controller types, so a type is
 * reached only through its maker.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;

/**
 * A controller maker and the controller types it makes.
 */
public class GetControllerEntity {

    private String factoryId;
    private String factoryName;
    /**
     * Null when never set, because no default list is created here, so loops over it need a null
     * check.
     */
    private List<TypesEntity> types;

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public List<TypesEntity> getTypes() {
        return types;
    }

    public void setTypes(List<TypesEntity> types) {
        this.types = types;
    }

    /**
     * A static nested class with no link back to its maker, so code that needs both ids keeps the
     * maker next to the chosen type.
     */
    public static class TypesEntity {

        private String typeId;
        private String typeName;

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }

}
